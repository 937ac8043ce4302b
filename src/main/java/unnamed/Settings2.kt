package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's settings as the server keeps them (users/user_settings): which kinds of
 * push notification the user receives, in the order the screen lists them.
 */
data class Settings2(
    @SerializedName("push_notifications") val pushNotifications: List<PushNotificationSetting>
)

/** One kind of push notification: its [type] key, the [title] the screen shows and whether it is on. */
data class PushNotificationSetting(
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("enabled") val enabled: Boolean
)
