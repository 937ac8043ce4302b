package unnamed

/** Converts between the server's settings and the settings screen's push notification toggles. */
object ContactConverter {

    /** One toggle row per kind of push notification, in the server's order. */
    @JvmStatic
    fun toContactList(settings: Settings2): MutableList<TitledOption> =
        settings.pushNotifications.map { PushNotificationItem(it.type, it.title, it.enabled) }.toMutableList()

    /** The toggle rows, as shown now, as the settings to send back. */
    @JvmStatic
    fun toTaskContainer(items: List<TitledOption>): Settings2 =
        Settings2(items.map { PushNotificationSetting(it.subtitle, it.title, it.isEnabled) })
}
