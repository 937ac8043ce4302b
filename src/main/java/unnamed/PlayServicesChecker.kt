package unnamed

import android.app.Activity
import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Checks that Google Play services is installed, enabled and up to date on the device.
 */
object PlayServicesChecker {

    /**
     * Returns when Play services is usable; otherwise throws [RecoverablePlayServicesException]
     * when the user can fix it (install, update or enable it), or
     * [PlayServicesUnavailableException] when the device can't have it.
     */
    @JvmStatic
    @Throws(RecoverablePlayServicesException::class, PlayServicesUnavailableException::class)
    fun ensureAvailable(context: Context) {
        val availability = GoogleApiAvailability.getInstance()
        val status = availability.isGooglePlayServicesAvailable(context)
        when {
            status == ConnectionResult.SUCCESS -> return
            availability.isUserResolvableError(status) -> throw RecoverablePlayServicesException(status)
            else -> throw PlayServicesUnavailableException(status)
        }
    }
}

/**
 * Offers the user the fix Google Play services asks for (install, update or enable it).
 */
object PlayServicesRepairer {

    private const val REQUEST_CODE = 9000

    /**
     * Shows Play services' own dialog for the device's current problem; nothing when there is none
     * or it can't be fixed.
     */
    @JvmStatic
    fun repair(activity: Activity) {
        val availability = GoogleApiAvailability.getInstance()
        val status = availability.isGooglePlayServicesAvailable(activity)
        if (status != ConnectionResult.SUCCESS && availability.isUserResolvableError(status)) {
            availability.showErrorDialogFragment(activity, status, REQUEST_CODE)
        }
    }
}

/** Play services is missing, disabled or outdated, and the user can fix it. [status] is its ConnectionResult code. */
class RecoverablePlayServicesException(val status: Int) :
    Exception("Google Play services needs the user's action: " + ConnectionResult(status))

/** Play services can't be used on this device. [status] is its ConnectionResult code. */
class PlayServicesUnavailableException(val status: Int) :
    Exception("Google Play services is not available: " + ConnectionResult(status))
