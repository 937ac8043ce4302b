/*
 * Callbacks run when a listener is attached to or detached from a Context.
 */
package unnamed

import android.content.Context

/**
 * A Context listener
 */
interface ContextListener {
    fun onAttach(context: Context)

    fun onDetach(context: Context)
}
