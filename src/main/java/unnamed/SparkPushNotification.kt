package unnamed

import com.urbanairship.push.PushMessage

/** A push about a spark (a like, a comment, a mention): the spark and its session, from spark_id and spark_session_id. */
class SparkPushNotification(
    override val notificationId: Int,
    override val notificationMessage: String?,
    override val notificationType: NotificationType,
    sparkId: Long?,
    sparkSessionId: Long?
) : PushData(sparkId, sparkSessionId) {

    fun isValid() = notificationType == NotificationType.SPARK

    override fun toString() = "SparkPushNotification(notificationId=$notificationId, notificationMessage=$notificationMessage, " +
        "notificationType=$notificationType, sparkId=$sparkId, sparkSessionId=$sparkSessionId)"

    companion object {
        fun create(notificationId: Int, message: PushMessage) = with(message.pushBundle) {
            SparkPushNotification(notificationId, message.alert, NotificationType.fromKey(PushNotification.extractType(this)),
                getString("spark_id")?.toLongOrNull(), getString("spark_session_id")?.toLongOrNull())
        }
    }
}
