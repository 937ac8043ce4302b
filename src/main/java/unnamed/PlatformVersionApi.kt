package unnamed

interface PlatformVersionApi {
    /**
     * The body map goes as encoded parameters; softVersionCheck sends query parameters instead.
     */
    @Endpoint("platform/check_app_version")
    fun checkAppVersion(@EncodedParam body: Map<String, String>): Call<AppVersionResponse>

    @Endpoint("platform/soft_version_check")
    fun softVersionCheck(@QueryParam("device_type") deviceType: String,
                         @QueryParam("device_app_version") deviceAppVersion: String,
                         @QueryParam("language_code") languageCode: String): Call<SoftVersionCheckResponse>
}
