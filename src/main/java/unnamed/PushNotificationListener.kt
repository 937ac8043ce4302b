package unnamed

import com.elmemex.Application
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener

/**
 * What the app does with the pushes that the push library shows (registered by the Application):
 * each is read as a [PushNotification] and handed to the action of its kind when it is shown,
 * opened or dismissed, with the analytics event of each. A shown one stays pending of its kind in
 * the [PushNotificationStore] until it is opened or dismissed. A kind without an action leaves
 * the tap to the push library, which opens the app.
 */
class PushNotificationListener : NotificationListener {

    override fun onNotificationPosted(notificationInfo: NotificationInfo) {
        val push = parse(notificationInfo)
        updateStore { addNotification(notificationInfo.notificationId, push.notificationType) }
        actionFor(push)?.let { track(EventLogger.LifeCycleEvent.PushReceived, it, push); it.onDisplay(push) }
    }

    override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
        val push = parse(notificationInfo)
        updateStore { removeNotification(notificationInfo.notificationId, push.notificationType) }
        val action = actionFor(push) ?: return false
        track(EventLogger.LifeCycleEvent.PushOpened, action, push)
        action.onOpen(push)
        return true
    }

    override fun onNotificationDismissed(notificationInfo: NotificationInfo) {
        val push = parse(notificationInfo)
        updateStore { removeNotification(notificationInfo.notificationId, push.notificationType) }
        actionFor(push)?.let { track(EventLogger.LifeCycleEvent.PushDismissed, it, push); it.onDismiss(push) }
    }

    private fun parse(info: NotificationInfo) = PushNotification.parse(info.notificationId, info.message)

    private fun updateStore(change: PushNotificationStore.() -> Unit) {
        val context = Application.context()
        val store = PushNotificationStore.NotificationStorageFactory.load(context).apply(change)
        PushNotificationStore.NotificationStorageFactory.save(context, store)
    }

    private fun track(event: EventLogger.LifeCycleEvent, action: PushNotificationAction<PushNotification>, push: PushNotification) =
        EventLogger.create(Application.context()).trackLifeCycleWith(event, EventParams().putEnum("push_type", action.getNotificationType(push)))

    /** The action of the push's kind; offers are the only kind carrying just a message that has one. */
    @Suppress("UNCHECKED_CAST")
    private fun actionFor(push: PushNotification): PushNotificationAction<PushNotification>? = when (push) {
        is ReactionPushData -> PushNotificationHandler2()
        is SparkPushNotification -> SparkPushNotificationAction()
        is TasksNewAssignmentNotificationData -> TaskPushNotificationAction()
        is ReferralPushNotificationData -> ReferralPushAction()
        is MessagePushNotification -> if (push.notificationType == NotificationType.OFFER) NudgePushHandler() else null
        else -> null
    } as PushNotificationAction<PushNotification>?
}
