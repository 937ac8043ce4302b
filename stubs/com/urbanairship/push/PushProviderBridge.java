// Stands in for the Airship push SDK's com.urbanairship.push.PushProviderBridge (not served here;
// the callers had a minified name for it; push services are not rebuilt): keeps the token each
// push provider registered, and shows a received push's alert as a notification.
package com.urbanairship.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushProviderBridge {

    private static final String CHANNEL_ID = "push";
    private static final Map<Class<?>, String> tokens = new ConcurrentHashMap<>();

    private PushProviderBridge() {
    }

    public static void registrationFinished(Context context, Class<?> provider, String token) {
        if (token == null) {
            tokens.remove(provider);
        } else {
            tokens.put(provider, token);
        }
    }

    /** The token the provider registered last, or null. */
    public static String getRegistrationToken(Class<?> provider) {
        return tokens.get(provider);
    }

    public static ProcessPushRequest processPush(Class<?> provider, PushMessage message) {
        return new ProcessPushRequest(message);
    }

    public static final class ProcessPushRequest {
        private final PushMessage message;

        ProcessPushRequest(PushMessage message) {
            this.message = message;
        }

        /** Posts the alert, under the push's tag; a push without an alert shows nothing. */
        public void execute(Context context) {
            String alert = message.getAlert();
            if (alert == null || alert.isEmpty()) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentText(alert)
                    .setAutoCancel(true);
            NotificationManagerCompat.from(context).notify(message.getNotificationTag(), 0, notification.build());
        }
    }
}
