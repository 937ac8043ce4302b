package unnamed

/**
 * The app's side of the push notifications it shows: when the user comes to the screen of a kind
 * of notification, those of that kind still in the shade are taken off.
 */
object PushNotificationHandler {

    val shared: PushNotificationHandler get() = this

    fun handleUserReturnForNotification(type: NotificationType) = PushNotificationAction.execute(type)
}
