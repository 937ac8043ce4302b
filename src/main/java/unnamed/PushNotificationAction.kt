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

        /** Whether a notification of [type] is still shown (the nudge feed then opens on its unread nudges). */
        fun isPending(type: NotificationType): Boolean {
            val manager = Application.context().getSystemService(NotificationManager::class.java) ?: return false
            return manager.activeNotifications.any { NotificationType.fromKey(it.tag) == type }
        }

        fun clear(type: NotificationType) = execute(type)
    }
}
