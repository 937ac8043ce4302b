package unnamed

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Signs a user in. The server answers with the user, API key included. Both forms post to
 * "login" as form fields, nested under user like the other user requests.
 */
interface LoginService {

    /** Sign-in with e-mail and password (the login screen). */
    @FormUrlEncoded
    @POST("login")
    fun login(
        @Field("user[email]") email: String,
        @Field("user[password]") password: String,
        @Field("language_code") languageCode: String,
        @Field("user[device_type]") deviceType: String
    ): Single<User2>

    /** Sign-in from the e-mail verification link: the user's id and the link's key. */
    @FormUrlEncoded
    @POST("login")
    fun login(
        @Field("user[id]") userId: String,
        @Field("user[verification_key]") verificationKey: String,
        @Field("language_code") languageCode: String,
        @Field("user[device_type]") deviceType: String,
        @Field("user[device_details][device_app_version]") deviceAppVersion: String,
        @Field("user[device_details][device_resolution]") deviceResolution: String,
        @Field("user[device_details][device_os_release]") deviceOSVersion: String,
        @Field("user[device_details][device_sdk_version]") deviceSdkVersion: String,
        @Field("user[device_details][device_manufacturer]") deviceManufacturer: String,
        @Field("user[device_details][device_model]") deviceModel: String
    ): Single<User2>
}
