package unnamed

interface DeviceRegistrationApi {
    /**
     * Sent as a form body; bracketed names nest fields under user and user[device_details] on the
     * server side.
     */
    @ApiPath("user")
    @FormRequest
    fun registerDevice(
            @FormField("id") id: String,
            @FormField("user[device_id]") deviceId: String,
            @FormField("user[device_type]") deviceType: String,
            @FormField("user[device_details][device_app_version]") deviceVersion: String,
            @FormField("user[device_details][device_resolution]") deviceResolution: String,
            @FormField("user[device_details][device_os_release]") deviceOsRelease: String,
            @FormField("user[device_details][device_sdk_version]") deviceSdkVersion: String,
            @FormField("user[device_details][device_manufacturer]") deviceManufacturer: String,
            @FormField("user[device_details][device_model]") deviceModel: String,
            @FormField("time_zone_name") timezone: String,
    ): Call<User2>
}
