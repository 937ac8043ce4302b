/*
 * Treats work as blocked when its spec requires a CONNECTED network and the tracked network state
 * fails a check that depends on the Android version.
 */
package unnamed

import android.os.Build

class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {

    override fun hasConstraint(workSpec: WorkSpec): Boolean =
        workSpec.constraints.requiredNetworkType === NetworkType.CONNECTED

    override fun isConstrained(value: NetworkState): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O onward, both a() and d() must be true; otherwise the work is
            // constrained.
            !value.a() || !value.d()
        } else {
            !value.a()
        }
}
