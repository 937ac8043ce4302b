package unnamed

import android.app.Activity

/**
 * Leaves a trail of the screens the user brings to the front, in the app's log.
 */
object ResumeTracker {

    @JvmStatic
    fun trackResume(activity: Activity) {
        Logger.info("Resumed ${activity.javaClass.simpleName}")
    }
}
