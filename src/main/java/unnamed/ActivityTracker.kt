/*
 * Keeps a reference to the activity in the foreground, set on each resume and cleared on pause, so
 * callers see null while no activity is resumed and can use the application context instead.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

class ActivityTracker(private val application: Application) : Application.ActivityLifecycleCallbacks {

    private var currentActivity: Activity? = null

    fun currentActivity(): Activity? = currentActivity

    /** The application's Context, which starts activities when none is current. */
    fun applicationContext(): Context = application

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        Logger.d("onActivityResumed: $activity")
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.d("onActivityPaused: $activity")
        // Clears only if the paused activity is still the one held, so a pause arriving after
        // another activity resumed keeps the newer one.
        if (currentActivity == activity) {
            currentActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
