package unnamed;

import android.content.Context;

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
        // A null context does nothing.
        if (context == null) {
            return;
        }

        Logger.log("startChecking - begin task");

        // Schedule a check every seven days, only while connected
        sb0 constraints = new sb0.a().b(nf2.CONNECTED).a();

        // Runs every seven days. The tag and the unique name below must match the name used in
        // stopChecking.
        mu2 softVersionCheckRequest = new mu2.a(SoftVersionCheckWorker.class,
                7,
                TimeUnit.DAYS)
                .a("GGM_TASK_PERIODIC_CHECK")
                .j(constraints)
                .b();

        tf5.h(context).e(
                "GGM_TASK_PERIODIC_CHECK",
                sz0.KEEP,
                softVersionCheckRequest);
    }

    public void stopChecking(Context context) {
        if (context == null) {
            return;
        }

        Logger.log("stopChecking - stopping task");

        // Cancels by the same unique name used when scheduling.
        tf5.h(context).a("GGM_TASK_PERIODIC_CHECK");

        // Also records that checking is turned off.
        new UserPreferences(context).setSoftVersionCheckEnabled(false);

    }
}
