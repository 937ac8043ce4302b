/*
 * Gives Java callers a static call to View.generateViewId for unique view ids.
 */
package unnamed

import android.view.View

object ViewIdGenerator {
    @JvmStatic
    fun generateViewId() = View.generateViewId()
}
