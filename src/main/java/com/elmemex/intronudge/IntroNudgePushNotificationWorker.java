/*
 * Runs once in the background and schedules the IntroNudge push notification through
 * IntroNudgePushNotificationAction, but only if the user still owes an answer and a nudge is
 * available. doWork just logs and calls schedulePushNotification, which builds a new
 * UserPreferences from the application context on each run.
 */
package com.elmemex.intronudge;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.IntroNudgeController;
import unnamed.IntroNudgePushNotificationAction;
import unnamed.Logger;
import unnamed.UserPreferences;

/**
 * A one-off background worker that schedules the IntroNudge push notification
 */
public class IntroNudgePushNotificationWorker extends Worker {

    /**
     * Constructor
     */
    public IntroNudgePushNotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public @NonNull Result doWork() {
        Logger.debug("begin work");
        schedulePushNotification();
        // Success is returned even when scheduling was skipped, so a skipped run is not retried.
        return Result.success();
    }

    /**
     * Schedule the push notification if user has not yet answered the IntroNudge
     */
    public void schedulePushNotification() {
        UserPreferences preferences = new UserPreferences(getApplicationContext());
        // A user who has already answered gets no notification, and the nudge lookup below is not
        // made.
        if (!preferences.isIntroNudgePendingAnswer()) {
            Logger.info("schedulePushNotification - IntroNudge already answered. Cancelling push notification.");
            return;
        }

        if (IntroNudgeController.getIntroNudge() == null) {
            Logger.info("schedulePushNotification - IntroNudge is not valid");
            return;
        }

        IntroNudgePushNotificationAction.schedule();
    }
}
