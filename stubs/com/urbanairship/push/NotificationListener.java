// Stands in for the Airship SDK's com.urbanairship.push.NotificationListener (not served here):
// told when a push's notification is posted, opened (tapped) or dismissed.
package com.urbanairship.push;

public interface NotificationListener {

    void onNotificationPosted(NotificationInfo notificationInfo);

    /** True when the app handled the tap; otherwise the SDK opens the app. */
    boolean onNotificationOpened(NotificationInfo notificationInfo);

    void onNotificationDismissed(NotificationInfo notificationInfo);
}
