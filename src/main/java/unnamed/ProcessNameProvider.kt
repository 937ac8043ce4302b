/*
 * Returns the current process name through Application.getProcessName, which exists from Android P
 * onward.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Application
import android.os.Build

internal object ProcessNameProvider {
    @TargetApi(Build.VERSION_CODES.P)
    fun getProcessName(): String = Application.getProcessName()
}
