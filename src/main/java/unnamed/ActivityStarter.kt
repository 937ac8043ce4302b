/*
 * Every entry point funnels into start, which calls startActivity and then runs afterStart on the
 * calling thread as soon as startActivity returns.
 */
package unnamed

import android.app.Activity
import android.content.Intent

/**
 * Starts a screen from another, then runs [afterStart] (tracking, mostly) once it has started.
 */
object ActivityStarter {
    /**
     * These annotations let Java call ActivityStarter.start(activity, intent) statically and
     * without afterStart.
     */
    @JvmStatic
    @JvmOverloads
    fun start(startingActivity: Activity, activityToStart: Intent, afterStart: (() -> Unit)? = null) {
        startingActivity.startActivity(activityToStart)
        afterStart?.invoke()
    }

    /**
     * launch, startIntent and startModal are all start without a callback; none of them changes
     * the intent.
     */
    fun launch(startingActivity: Activity, activityToStart: Intent) = start(startingActivity, activityToStart)

    fun startIntent(startingActivity: Activity, activityToStart: Intent) = start(startingActivity, activityToStart)

    fun startModal(startingActivity: Activity, activityToStart: Intent) = start(startingActivity, activityToStart)

    fun startWithCallback(startingActivity: Activity, activityToStart: Intent, afterStart: () -> Unit) =
        start(startingActivity, activityToStart, afterStart)
}

/** Starts [intent] from this screen. */
fun Activity.launchActivity(intent: Intent) = ActivityStarter.start(this, intent)
