package unnamed

/**
 * A push of a kind that carries only its message: an offer or question (the nudges), a chat
 * message, the tasks due today.
 */
data class MessagePushNotification(
    override val notificationId: Int,
    override val notificationMessage: String?,
    override val notificationType: NotificationType
) : PushNotification() {

    fun isValid() = notificationType in kinds

    companion object {
        private val kinds = setOf(NotificationType.OFFER, NotificationType.CHAT, NotificationType.TASKS_DUE_TODAY)

        fun create(notificationId: Int, message: com.urbanairship.push.PushMessage) = MessagePushNotification(
            notificationId, message.alert, NotificationType.fromKey(PushNotification.extractType(message.pushBundle)))
    }
}

/** The names that the push parsing and the nudges' handler give it. */
typealias BroadcastPushNotification = MessagePushNotification
typealias AnnouncementPushNotification = MessagePushNotification
typealias PushMessage = MessagePushNotification
