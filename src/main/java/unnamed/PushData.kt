package unnamed

import android.os.Bundle

/**
 * What a push notification carries, read from its bundle: the notification's id ([category]), its
 * message and its kind ([action]).
 */
abstract class PushData {
    abstract val category: Int
    abstract val message: String?
    abstract val action: NotificationType

    /** Whether the push names something the app can open (a kind with all it needs). */
    open fun hasValidAssignment(): Boolean = false
}

/** The kind a push's bundle names: its notification_type, else its action; null with neither. */
fun rawTypeOf(bundle: Bundle): String? = bundle.getString("notification_type") ?: bundle.getString("action")
