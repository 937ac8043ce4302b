/*
 * Exposes a HolderViewModel and receives attach and detach calls carrying a Context.
 */
package unnamed

import android.content.Context

interface ContextAwareViewModelHolder {
    fun onAttach(context: Context)

    fun onDetach(context: Context)

    val viewModel: HolderViewModel
}
