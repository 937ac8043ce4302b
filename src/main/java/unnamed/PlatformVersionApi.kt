/*
 * Retrofit endpoints for app version checks: a form-encoded POST whose fields come from the given
 * map, and a GET that sends device type, app version and language code as query parameters.
 */
package unnamed

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PlatformVersionApi {
    @FormUrlEncoded @POST("platform/check_app_version")
    fun checkAppVersion(@FieldMap body: Map<String, String>): Call<AppVersionResponse>

    @GET("platform/soft_version_check")
    fun softVersionCheck(@Query("device_type") deviceType: String,
                         @Query("device_app_version") deviceAppVersion: String,
                         @Query("language_code") languageCode: String): Call<SoftVersionCheckResponse>
}
