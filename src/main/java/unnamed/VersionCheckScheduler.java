/*
 * Turns a periodic soft version check on or off through WorkManager and records the chosen state
 * in UserPreferences. Enabling enqueues SoftVersionCheckWorker as unique periodic work, and
 * disabling cancels the same unique name, so both paths depend on the string
 * GGM_TASK_PERIODIC_CHECK matching.
 */
package unnamed;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.elmemex.versioncheck.SoftVersionCheckWorker;

import java.util.concurrent.TimeUnit;

/**
 * <p/>
 * Scheduling controller for soft version checks
 * <p/>
 */
public class VersionCheckScheduler implements ServiceToggle {
    @Override
    public void setEnabled(final Context context, boolean enable) {
        // A null context does nothing and leaves the stored flag unchanged.
        if (context == null) {
            return;
        }

        if (!enable) {
            stopChecking(context);
            return;
        }

        Logger.log("startChecking - begin task");

        // Schedule a check every seven days, only while connected
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        PeriodicWorkRequest softVersionCheckRequest = new PeriodicWorkRequest.Builder(SoftVersionCheckWorker.class,
                7,
                TimeUnit.DAYS)
                .addTag("GGM_TASK_PERIODIC_CHECK")
                .setConstraints(constraints)
                .build();

        // KEEP leaves a check that is already enqueued in place, so calling setEnabled(true) again
        // does not restart the seven-day period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "GGM_TASK_PERIODIC_CHECK",
                ExistingPeriodicWorkPolicy.KEEP,
                softVersionCheckRequest);

        // Records that checking is on (stopChecking records that it is off).
        new UserPreferences(context).setSoftVersionCheckEnabled(true);
    }

    public void stopChecking(Context context) {
        if (context == null) {
            return;
        }

        Logger.log("stopChecking - stopping task");

        // Cancels by the unique work name, the same name that setEnabled enqueues under.
        WorkManager.getInstance(context).cancelUniqueWork("GGM_TASK_PERIODIC_CHECK");

        new UserPreferences(context).setSoftVersionCheckEnabled(false);

    }
}
