/*
 * Immutable value that holds a notification id, the Notification to show and a foreground service
 * type, with getters and value-based equals, hashCode and toString.
 */
package unnamed;

import android.app.Notification;

public final class ForegroundInfo {
  public final int mNotificationId;
  public final Notification mNotification;
  public final int mForegroundServiceType;

  /**
   * @param notificationId        the notification id
   * @param notification          the {@link Notification}
   * @param foregroundServiceType the foreground service type
   */
  public ForegroundInfo(int notificationId, Notification notification,
      int foregroundServiceType) {
    mNotificationId = notificationId;
    mNotification = notification;
    mForegroundServiceType = foregroundServiceType;
  }

  public int getForegroundServiceType() {
    return mForegroundServiceType;
  }

  public Notification getNotification() {
    return mNotification;
  }

  public int getNotificationId() {
    return mNotificationId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    ForegroundInfo that = (ForegroundInfo) o;

    if (mNotificationId != that.mNotificationId) {
      return false;
    }
    if (mForegroundServiceType != that.mForegroundServiceType) {
      return false;
    }
    // The notifications are compared with their own equals, after the two cheaper int checks have
    // passed.
    return mNotification.equals(that.mNotification);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal objects hash alike; e.g. id 1 and type 8 give
    // (31 * 1 + 8) * 31 = 1209, plus the notification's hash.
    int result = mNotificationId;
    result = 31 * result + mForegroundServiceType;
    result = 31 * result + mNotification.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "ForegroundInfo{"
        + "mNotificationId=" + mNotificationId
        + ", mForegroundServiceType=" + mForegroundServiceType
        + ", mNotification=" + mNotification
        + '}';
  }
}
