// Stands in for the Airship SDK's com.urbanairship.push.notifications.NotificationArguments (not
// served here): the push and the id and tag that its notification is posted under.
package com.urbanairship.push.notifications;

import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.PushMessage;

public class NotificationArguments extends NotificationInfo {

    private NotificationArguments(Builder builder) {
        super(builder.message, builder.notificationId, builder.notificationTag);
    }

    public static Builder newBuilder(PushMessage message) {
        return new Builder(message);
    }

    public static class Builder {
        private final PushMessage message;
        private int notificationId;
        private String notificationTag;

        private Builder(PushMessage message) {
            this.message = message;
        }

        public Builder setNotificationId(String tag, int id) {
            notificationTag = tag;
            notificationId = id;
            return this;
        }

        public NotificationArguments build() {
            return new NotificationArguments(this);
        }
    }
}
