/*
 * Implements Flag, suppressing the MissingPermission lint check for this class.
 */
package unnamed

import android.annotation.SuppressLint

@SuppressLint("MissingPermission")
class PermissionBackedFlag : Flag {
    override val isPermitted: Boolean
        get() {
            throw NullPointerException()
        }
}
