// Stands in for the Airship SDK's com.urbanairship.push.PushProviderBridge (not served here; the
// callers had a minified name for it; push services are not rebuilt): keeps the token a push
// provider registered, and shows a received push as the SDK does: the app's notification provider
// builds its notification, which is posted with a tap and a dismissal that reach the app's
// notification listener (NotificationProxyReceiver), and the listener is told that it was posted.
package com.urbanairship.push;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.NotificationArguments;
import com.urbanairship.push.notifications.NotificationProvider;
import com.urbanairship.push.notifications.NotificationResult;

public final class PushProviderBridge {

    private PushProviderBridge() {
    }

    public static void registrationFinished(Context context, Class<?> provider, String token) {
        UAirship.shared().getPushManager().setPushToken(token);
    }

    public static ProcessPushRequest processPush(Class<?> provider, PushMessage message) {
        return new ProcessPushRequest(message);
    }

    public static final class ProcessPushRequest {
        private final PushMessage message;

        ProcessPushRequest(PushMessage message) {
            this.message = message;
        }

        /** Shows the push, unless the app has no notification provider or its provider cancels it. */
        public void execute(Context context) {
            PushManager pushManager = UAirship.shared().getPushManager();
            NotificationProvider provider = pushManager.getNotificationProvider();
            if (provider == null) return;
            NotificationArguments arguments = provider.onCreateNotificationArguments(context, message);
            NotificationResult result = provider.onCreateNotification(context, arguments);
            if (result.getStatus() != NotificationResult.OK) return;
            Notification notification = result.getNotification();
            provider.onNotificationCreated(context, notification, arguments);
            notification.contentIntent = NotificationProxyReceiver.pendingIntent(context, NotificationProxyReceiver.ACTION_OPENED, arguments);
            notification.deleteIntent = NotificationProxyReceiver.pendingIntent(context, NotificationProxyReceiver.ACTION_DISMISSED, arguments);
            NotificationManagerCompat.from(context).notify(arguments.getNotificationTag(), arguments.getNotificationId(), notification);
            NotificationListener listener = pushManager.getNotificationListener();
            if (listener != null) {
                listener.onNotificationPosted(arguments);
            }
        }
    }
}
