package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The broadcast messages API: the groups the user may send to (searched by name, a page at a
 * time), sending a message to some of them or to all, and unsending one.
 */
interface BroadcastMessageService {
    @GET("broadcast_messages/groups")
    fun getBroadcastMessages(@Query("search") search: String?, @Query("page") page: Int): Single<BroadcastMessageGroupsResponse>

    @POST("broadcast_messages")
    @FormUrlEncoded
    fun send(@Field("message") content: String, @Field("group_ids[]") groupIds: Set<Long>): Single<BroadcastMessage>

    @POST("broadcast_messages/all")
    @FormUrlEncoded
    fun sendToAll(@Field("message") content: String): Single<BroadcastMessage>

    @DELETE("broadcast_messages/{broadcast_message_id}")
    fun unsend(@Path("broadcast_message_id") broadcastMessageId: Long): Completable
}
