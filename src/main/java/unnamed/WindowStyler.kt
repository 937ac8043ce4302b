/*
 * Contract for applying a style to a window and later clearing it.
 */
package unnamed

import android.content.Context
import android.view.Window

interface WindowStyler {
    fun applyStyle(window: Window, context: Context)
    fun clearStyle(window: Window, context: Context)
}
