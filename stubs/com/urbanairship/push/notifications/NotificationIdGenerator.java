// Stands in for the Airship SDK's com.urbanairship.push.notifications.NotificationIdGenerator (not
// served here): the next notification id, counted on in the SDK's preferences.
package com.urbanairship.push.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.UAirship;

public class NotificationIdGenerator {

    private static final int START = 1000;

    public static synchronized int nextID() {
        SharedPreferences preferences = UAirship.getApplicationContext()
                .getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE);
        int id = preferences.getInt("next_notification_id", START);
        preferences.edit().putInt("next_notification_id", id + 1).apply();
        return id;
    }
}
