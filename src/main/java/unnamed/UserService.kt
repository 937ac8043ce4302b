package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The user's account on the server: its creation (registration) and what the registration steps
 * change. Form fields are nested under user like the other user requests.
 */
interface UserService {

    /**
     * Creates the account in the company found by [companyCode], or else by [referredByCode]; the
     * server answers with the user, API key included, and sends the verification e-mail.
     */
    @FormUrlEncoded
    @POST("users")
    fun register(
        @Field("user[first_name]") firstName: String,
        @Field("user[last_name]") lastName: String,
        @Field("user[email]") email: String,
        @Field("user[password]") password: String,
        @Field("user[password_confirmation]") passwordConfirmation: String,
        @Field("company_code") companyCode: String?,
        @Field("referred_by_code") referredByCode: String?,
        @Field("language_code") languageCode: String,
        @Field("user[device_type]") deviceType: String
    ): Single<User2>

    /** Sets the user's unique id (employee id ...): while registering, and on the holding screen. */
    @FormUrlEncoded
    @PUT("users/unique_id")
    fun updateUniqueId(@Field("user[unique_id]") uniqueId: String): Single<User2>

    /** Sends the registering user's verification e-mail again. */
    @POST("users/verification_email")
    fun getUserProfile(): Completable

    /** Changes the registering user's e-mail; the server sends the verification e-mail there. */
    @FormUrlEncoded
    @PUT("users/email")
    fun registerDevice(
        @Field("user[email]") email: String,
        @Field("user[device_type]") deviceType: String
    ): Single<User2>

    /** Deletes the signed-in user's account; its API key stops working. */
    @DELETE("user")
    fun getUserUpdates(): Completable

    /** Loads the languages available for [languageCode]; the caller reads only whether it succeeds. */
    @GET("languages")
    fun getLanguages(@Query("language_code") languageCode: String): Completable
}
