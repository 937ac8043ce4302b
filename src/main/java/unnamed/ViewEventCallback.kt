/*
 * A callback that binds a View using a map of named, nullable values.
 */
package unnamed

import android.view.View

interface ViewEventCallback {
    fun bindView(view: View, data: Map<String, Any?>)
}
