// Stands in for the Airship push SDK's com.urbanairship.push.PushMessage (not served here; push
// services are not rebuilt): the data of one push, as a bundle, with its alert text and
// notification tag.
package com.urbanairship.push;

import android.os.Bundle;

import java.util.Map;

public class PushMessage {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_NOTIFICATION_TAG = "com.urbanairship.notification_tag";

    private final Bundle pushBundle = new Bundle();

    public PushMessage(Map<String, String> data) {
        for (Map.Entry<String, String> entry : data.entrySet()) {
            pushBundle.putString(entry.getKey(), entry.getValue());
        }
    }

    public PushMessage(Bundle pushBundle) {
        this.pushBundle.putAll(pushBundle);
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    /** The text to show, or null. */
    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    /** The tag of the notification to post or replace, or null. */
    public String getNotificationTag() {
        return pushBundle.getString(EXTRA_NOTIFICATION_TAG);
    }

    @Override
    public String toString() {
        return "PushMessage{" + pushBundle + "}";
    }
}
