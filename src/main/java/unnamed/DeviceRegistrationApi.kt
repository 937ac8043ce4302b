/*
 * A Retrofit declaration that registers this device by sending a form-encoded PUT to the "user"
 * path.
 */
package unnamed

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT

interface DeviceRegistrationApi {
    /**
     * The bracketed keys nest the fields, for example user[device_details][device_model], and
     * every argument must be a non-null String. The caller runs the returned Call<User2> to send
     * the request.
     */
    @PUT("user")
    @FormUrlEncoded
    fun registerDevice(
            @Field("id") id: String,
            @Field("user[device_id]") deviceId: String,
            @Field("user[device_type]") deviceType: String,
            @Field("user[device_details][device_app_version]") deviceVersion: String,
            @Field("user[device_details][device_resolution]") deviceResolution: String,
            @Field("user[device_details][device_os_release]") deviceOsRelease: String,
            @Field("user[device_details][device_sdk_version]") deviceSdkVersion: String,
            @Field("user[device_details][device_manufacturer]") deviceManufacturer: String,
            @Field("user[device_details][device_model]") deviceModel: String,
            @Field("time_zone_name") timezone: String,
    ): Call<User2>
}
