package unnamed

import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The server's chat API beside the realtime chat database: the token that signs in to the
 * database, and the changes of threads that the server makes there (new threads, participants,
 * names, leaving), participants pages, contacts that can be added, and reports of messages.
 */
interface ChatService {

    /** A token that signs the user in to the chat database. */
    @GET("chat/token")
    fun fetchToken(): Single<ChatToken>

    /** Opens the direct thread with the user [peerId] (a chat user id), made first if there is none. */
    @FormUrlEncoded
    @POST("chat/direct_threads")
    fun observeMessages(@Field("peer_id") peerId: String): Single<ChatMessage2>

    /** Makes a group thread named [name] with the user and [participantIds]. */
    @FormUrlEncoded
    @POST("chat/threads")
    fun createGroupChat(@Field("name") name: String, @Field("participant_ids[]") participantIds: List<String>): Single<ChatMessage2>

    /** A page of the thread's participants. */
    @GET("chat/threads/{thread_id}/participants")
    fun fetchMessages(@Path("thread_id") threadId: String, @Query("page") page: Int): Single<ChatMessagesPage>

    @FormUrlEncoded
    @POST("chat/threads/{thread_id}/participants")
    fun addParticipants(@Path("thread_id") threadId: String, @Field("participant_ids[]") participantIds: Set<String>): Completable

    /** The user's colleagues matching [searchTerm] who are not in the thread yet. */
    @GET("chat/threads/{thread_id}/addable_contacts")
    fun searchAddableContacts(@Path("thread_id") threadId: String, @Query("search_term") searchTerm: String): Single<ContactsResponse>

    @FormUrlEncoded
    @PUT("chat/threads/{thread_id}")
    fun updateThreadName(@Path("thread_id") threadId: String, @Field("name") name: String): Completable

    /** Takes the user out of the thread. */
    @DELETE("chat/threads/{thread_id}/participants/me")
    fun leaveThread(@Path("thread_id") threadId: String): Completable

    @FormUrlEncoded
    @POST("chat/reports")
    fun reportMessage(
        @Field("author_user_id") parentMessageId: Int?,
        @Field("thread_id") threadId: String,
        @Field("message_id") messageId: String,
        @Field("image_url") imageUrl: String?,
        @Field("text") text: String?,
        @Field("message_date") messageDate: String,
        @Field("details") details: String
    ): Completable
}

/** A token that signs in to the chat database. */
data class ChatToken(@SerializedName("token") val token: String)

/** A thread that the server opened or made. */
data class ChatMessage2(@SerializedName("thread_id") val threadIdValue: String) {
    fun threadId(): ChatThreadId = ChatThreadId(threadIdValue)
}

/** A page of a thread's participants. */
data class ChatMessagesPage(
    @SerializedName("participants") val data: List<Contact>,
    @SerializedName("pagination") val pagination: Pagination
)
