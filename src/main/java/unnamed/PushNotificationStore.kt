/*
 * Keeps a set of push notifications, each made of an id and a type, and its nested factory saves
 * and loads that set as JSON through BadgeStore. Because entries go into a set, adding an equal
 * entry twice keeps only one. Removal builds a new SerializedPushNotification with the same id and
 * type and removes the element the set holds equal to it.
 */
package unnamed

import android.content.Context

class PushNotificationStore(persistedNotifications: Collection<SerializedPushNotification>) {
    private val notifications: MutableSet<SerializedPushNotification> = persistedNotifications.toMutableSet()

    fun addNotification(
        notificationId: Int,
        notificationType: NotificationType,
    ) {
        notifications.add(
            SerializedPushNotification(
                notificationId = notificationId,
                notificationType = notificationType,
            )
        )
    }

    /**
     * Returns the store's own mutable set typed as read-only, so later adds and removes show
     * through it.
     */
    fun getNotifications(): Set<SerializedPushNotification> = notifications

    fun getNotificationsByType(notificationType: NotificationType): List<SerializedPushNotification> = notifications
        .filter { it.notificationType == notificationType }

    fun removeNotification(
        notificationId: Int,
        notificationType: NotificationType,
    ) {
        notifications.remove(
            SerializedPushNotification(
                notificationId = notificationId,
                notificationType = notificationType,
            )
        )
    }

    object NotificationStorageFactory {

        fun save(context: Context, storage: PushNotificationStore) {
            val persistedPushNotificationJson = NotificationCollection(notifications = storage.getNotifications()).let { NotificationCollection.serialize(it) }
            BadgeStore(context).persistedPushNotificationJson = persistedPushNotificationJson
        }

        fun load(context: Context): PushNotificationStore {
            // The constructor copies the parsed notifications into a new mutable set.
            return BadgeStore(context).persistedPushNotificationJson.let { NotificationCollection.parse(it) }.notifications.let { PushNotificationStore(it) }
        }
    }
}
