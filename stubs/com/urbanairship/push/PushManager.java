// Stands in for the Airship SDK's com.urbanairship.push.PushManager (not served here): keeps the
// push token (in the SDK's preferences), the app's notification provider and its listener.
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.push.notifications.NotificationProvider;

public class PushManager {

    private final SharedPreferences preferences;
    private NotificationProvider notificationProvider;
    private NotificationListener notificationListener;

    public PushManager(Context context) {
        preferences = context.getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE);
    }

    /** The token the push provider registered last, or null. */
    public String getPushToken() {
        return preferences.getString("push_token", null);
    }

    void setPushToken(String token) {
        preferences.edit().putString("push_token", token).apply();
    }

    public NotificationProvider getNotificationProvider() {
        return notificationProvider;
    }

    public void setNotificationProvider(NotificationProvider provider) {
        notificationProvider = provider;
    }

    public NotificationListener getNotificationListener() {
        return notificationListener;
    }

    public void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }
}
