package unnamed

import android.os.Bundle
import com.urbanairship.push.PushMessage

/**
 * A push read from its bundle with what its kind needs beyond the message: the spark it names
 * ([sparkId], in the session [sparkSessionId]) or a task assignment ([hasValidAssignment]).
 */
abstract class PushData(val sparkId: Long? = null, val sparkSessionId: Long? = null) : PushNotification() {

    /** Whether the push names something the app can open (a kind with all it needs). */
    open fun hasValidAssignment(): Boolean = false

    companion object {
        /** The push of a received pin (a cheer or an achievement). */
        fun create(notificationId: Int, pushMessage: PushMessage): ReactionPushData = ReactionPushData.create(notificationId, pushMessage)

        fun readNotificationType(bundle: Bundle): String? = PushNotification.extractType(bundle)
    }
}

/** The kind a push's bundle names: its notification_type, else its action; null with neither. */
fun rawTypeOf(bundle: Bundle): String? = PushNotification.extractType(bundle)
