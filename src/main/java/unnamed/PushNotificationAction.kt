package unnamed

import android.app.NotificationManager
import android.content.Context
import com.elmemex.Application

/**
 * What the app does about the push notifications of one kind ([T], its data). [execute] runs when
 * the user opens the screen of a kind of notification: those of that kind still shown go.
 */
abstract class PushNotificationAction<T> {

    /** The app's context, that the action starts its screens from. */
    protected val context: Context get() = Application.context()

    /** The push of [pushData] was shown, dismissed, or opened (its screens start). */
    abstract fun onDisplay(pushData: T)
    abstract fun onDismiss(pushData: T)
    abstract fun onOpen(pushData: T)

    /** The kind of push, as the analytics events name it. */
    abstract fun getNotificationType(pushData: T): AnalyticsEvent.PushType

    companion object {
        /** Takes the notifications of [type] still shown (posted under a tag of that type) off the shade. */
        fun execute(type: NotificationType) {
            val manager = Application.context().getSystemService(NotificationManager::class.java) ?: return
            manager.activeNotifications.filter { NotificationType.fromKey(it.tag) == type }.forEach { manager.cancel(it.tag, it.id) }
        }

        val instance get() = this
        val shared get() = this

        /** The user is on the screen of [type]'s notifications (the chat list for CHAT). */
        fun setCurrentType(type: NotificationType) = execute(type)
        fun handleUserReturnForNotification(type: NotificationType) = execute(type)
    }
}

/** The name some screens and push handlers give the same base. */
typealias PushNotificationHandler<T> = PushNotificationAction<T>
