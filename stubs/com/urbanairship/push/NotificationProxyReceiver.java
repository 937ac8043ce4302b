// Stands in for the Airship SDK's com.urbanairship.push.NotificationProxyReceiver (not served here):
// the receiver of a push notification's tap and dismissal, which tells the app's listener; a tap
// that the listener does not handle opens the app.
package com.urbanairship.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.UAirship;

public class NotificationProxyReceiver extends BroadcastReceiver {

    static final String ACTION_OPENED = "com.urbanairship.push.OPENED";
    static final String ACTION_DISMISSED = "com.urbanairship.push.DISMISSED";
    private static final String EXTRA_PUSH_BUNDLE = "com.urbanairship.push_bundle";
    private static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.notification_id";
    private static final String EXTRA_NOTIFICATION_TAG = "com.urbanairship.notification_tag";

    /** What the notification of [info] sends on [action]. */
    static PendingIntent pendingIntent(Context context, String action, NotificationInfo info) {
        Intent intent = new Intent(action).setClass(context, NotificationProxyReceiver.class)
                .putExtra(EXTRA_PUSH_BUNDLE, info.getMessage().getPushBundle())
                .putExtra(EXTRA_NOTIFICATION_ID, info.getNotificationId())
                .putExtra(EXTRA_NOTIFICATION_TAG, info.getNotificationTag());
        return PendingIntent.getBroadcast(context, info.getNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra(EXTRA_PUSH_BUNDLE);
        NotificationInfo info = new NotificationInfo(new PushMessage(bundle == null ? new Bundle() : bundle),
                intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1), intent.getStringExtra(EXTRA_NOTIFICATION_TAG));
        NotificationListener listener = UAirship.shared().getPushManager().getNotificationListener();
        if (ACTION_DISMISSED.equals(intent.getAction())) {
            if (listener != null) listener.onNotificationDismissed(info);
        } else if (ACTION_OPENED.equals(intent.getAction())) {
            if (listener != null && listener.onNotificationOpened(info)) return;
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        }
    }
}
