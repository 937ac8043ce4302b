/*
 * A Retrofit interface for the pin endpoints. Reads of received pins (paged, or filtered by
 * receiver), achievements, cheers, the pin catalogue and per-user summaries return RxJava Singles.
 * Sending a pin and changing its privacy are form-encoded writes that return Completables. Each
 * request is made only when its returned stream is subscribed.
 */
package unnamed

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.Completable

interface PinService {

    @GET("user_pins/received_pins")
    fun  getReceivedPinsPage(
            @Query("page") page: Int
    ): Single<ReceivedPinsPage>

    @GET("user_pins/received_pins/achievements")
    fun  getReceivedAchievements(): Single<PinItemsResponse>

    @GET("user_pins/received_pins/cheers")
    fun  getCheersReceived(): Single<PinItemsResponse>

    /** The company's whole pin catalogue. */
    @GET("pins")
    fun getPins(): Single<PinList>

    @GET("pins/cheers")
    fun  getCheers(): Single<PinStatus>

    /**
     * The message is nullable; Retrofit leaves a null field out of the form body.
     */
    @FormUrlEncoded
    @POST("user_pins")
    fun sendPin(
            @Field("receiver_user_id") receiverId: Int,
            @Field("pin_id") pinId: Int,
            @Field("message") message: String?
    ): Completable

    /**
     * The pin id goes in the path, while the privacy flag is sent as a form field.
     */
    @FormUrlEncoded
    @PUT("user_pins/{user_pin_id}")
    fun  updatePinPrivacy(
            @Path("user_pin_id") pinId: Int,
            @Field("is_private") isPrivate: Boolean
    ): Completable

    @GET("user_pins/summary")
    fun  getPinSummary(
            @Query("receiver_user_id") profileId: Int
    ): Single<PinSummaryResponse>

    /**
     * Uses the same path as getReceivedPinsPage but adds receiver_user_id to scope the pins to one
     * profile.
     */
    @GET("user_pins/received_pins")
    fun  getReceivedPins(
            @Query("receiver_user_id") profileId: Int,
            @Query("page") page: Int
    ): Single<ReceivedPinsPage>
}

/** The name some loaders give the pin service. */
typealias PinApi = PinService
