package unnamed

import android.app.NotificationManager
import com.elmemex.Application

/**
 * What the app does about the push notifications of one kind ([T], its data). [execute] runs when
 * the user opens the screen of a kind of notification: those of that kind still shown go.
 */
abstract class PushNotificationAction<T> {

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
