package unnamed

import android.content.Context

/** What the app keeps between runs about the push notifications it shows (the ones still pending, as JSON). */
class BadgeStore(context: Context) {

    private val preferences = context.getSharedPreferences("badge_store", Context.MODE_PRIVATE)

    var persistedPushNotificationJson: String?
        get() = preferences.getString("persisted_push_notifications", null)
        set(value) = preferences.edit().putString("persisted_push_notifications", value).apply()
}
