/*
 * Implements both EventMarker callbacks as empty methods that do nothing.
 */
package unnamed

import android.content.Context

class AppStartupInitializer : EventMarker {
    override fun onCreate(context: Context?) {}

    override fun initialize(context: Context) {
    }
}
