/*
 * Activity lifecycle strategy that clears the window style through the given WindowStyler before
 * each activity is created; two instances are equal when they hold equal stylers.
 */
package unnamed

import android.app.Activity
import android.os.Bundle

class UserActionTrackingStrategyApi29(
    private val gesturesTracker: WindowStyler
) : ActivityLifecycleStrategy(), EventMarker {
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Runs before super, so the style is cleared before the base strategy's own pre-create
        // handling.
        gesturesTracker.clearStyle(activity.window, activity)
        super.onActivityPreCreated(activity, savedInstanceState)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UserActionTrackingStrategyApi29
        return gesturesTracker == other.gesturesTracker
    }

    override fun hashCode(): Int {
        return gesturesTracker.hashCode()
    }

    override fun toString(): String {
        return "UserActionTrackingStrategyApi29($gesturesTracker)"
    }
}
