package unnamed

import com.urbanairship.push.PushMessage

/** A push of a received pin: a cheer or an achievement ([reactionType], from the kind's name). */
data class ReactionPushData(
    override val notificationId: Int,
    override val notificationMessage: String?,
    override val notificationType: NotificationType,
    val reactionType: ReactionType2
) : PushNotification() {

    fun isValid() = notificationType == NotificationType.PIN

    companion object {
        fun create(notificationId: Int, message: PushMessage): ReactionPushData {
            val rawType = PushNotification.extractType(message.pushBundle)
            return ReactionPushData(notificationId, message.alert, NotificationType.fromKey(rawType),
                ReactionType2.parse(rawType?.trim()?.lowercase()?.removeSuffix("_received")))
        }
    }
}
