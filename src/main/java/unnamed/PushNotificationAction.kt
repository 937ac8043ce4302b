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
    protected val context: Context @JvmName("appContext") get() = Application.context()
    protected fun getContext(): Context = context

    /** The signed-in user's stored data and features. */
    protected val user: UserPreferences get() = UserPreferences(context)

    /** Whether one of the app's screens is in front (resumed). */
    protected fun isAppInForeground(): Boolean = Application.currentActivity() != null
    protected fun isApplicationRunning(): Boolean = isAppInForeground()

    /**
     * The push of [pushData] was shown, dismissed, or opened (its screens start). An action overrides
     * one name of each; the push library's listener calls the first.
     */
    open fun onDisplay(pushData: T) = display(pushData)
    open fun display(pushData: T) = Logger.log("displayPushNotificationAction: $pushData")
    open fun onDismiss(pushData: T) = dismiss(pushData)
    open fun dismiss(pushData: T) = Logger.log("dismissPushNotificationAction: $pushData")
    open fun onOpen(pushData: T) = onAction(pushData)
    open fun onAction(pushData: T) = open(pushData)
    open fun open(pushData: T) = onPushClicked(pushData)
    open fun onPushClicked(pushData: T) = Logger.log("onPushNotificationAction: $pushData")

    /** The kind of push, as the analytics events name it. */
    open fun getNotificationType(pushData: T): AnalyticsEvent.PushType = getCategory(pushData)
    open fun getCategory(pushData: T): AnalyticsEvent.PushType = getPushType(pushData)
    open fun getPushType(pushData: T): AnalyticsEvent.PushType = AnalyticsEvent.PushType.Other

    companion object {
        /**
         * Takes the notifications of [type] still shown (posted under a tag of that type, or kept
         * as pending of that type in the [PushNotificationStore]) off the shade.
         */
        fun execute(type: NotificationType) {
            val manager = Application.context().getSystemService(NotificationManager::class.java) ?: return
            val store = PushNotificationStore.NotificationStorageFactory.load(Application.context())
            val pending = store.getNotificationsByType(type).onEach { store.removeNotification(it.notificationId, type) }.map { it.notificationId }
            PushNotificationStore.NotificationStorageFactory.save(Application.context(), store)
            manager.activeNotifications.filter { NotificationType.fromKey(it.tag) == type || it.id in pending }.forEach { manager.cancel(it.tag, it.id) }
        }

        /** Whether a notification of [type] is still shown (the nudge feed then opens on its unread nudges). */
        fun isPending(type: NotificationType): Boolean {
            val manager = Application.context().getSystemService(NotificationManager::class.java) ?: return false
            return manager.activeNotifications.any { NotificationType.fromKey(it.tag) == type } ||
                PushNotificationStore.NotificationStorageFactory.load(Application.context()).getNotificationsByType(type).isNotEmpty()
        }

        fun clear(type: NotificationType) = execute(type)
        val instance get() = this
        val shared get() = this

        /** The user is on the screen of [type]'s notifications (the chat list for CHAT). */
        fun setCurrentType(type: NotificationType) = execute(type)
        fun handleUserReturnForNotification(type: NotificationType) = execute(type)
    }
}

/** The name some screens and push handlers give the same base. */
typealias PushNotificationHandler<T> = PushNotificationAction<T>
