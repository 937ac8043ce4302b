package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.View

/**
 * Represents a controller with toolbar support.
 */
abstract class ToolbarFragment : BaseController {

    /**
     * The enumeration of states which can be specified for the toolbar content.
     */
    enum class ToolbarContentState {
        /**
         * Toolbar content should be emptied.
         */
        EMPTY,

        /**
         * Toolbar content expects a default implementation for placing the title of the fragment.
         */
        TITLE,

        /**
         * The toolbar content is not handled here; it is up to the callers to handle
         * the state of the toolbar.
         */
        DO_NOT_HANDLE
    }

    constructor() : super()

    constructor(args: Bundle?) : super(args)

    override fun onViewCreated(view: View) {
        // The toolbar is configured before the base onViewCreated runs, so the base class already
        // sees its final state.
        loadToolbar()
        super.onViewCreated(view)
    }

    /**
     * Indicates whether the toolbar should be visible for this fragment.
     */
    open fun isToolbarVisible(): Boolean = true

    /**
     * Whether the toolbar shows its up button for this fragment.
     */
    open val isBackButtonEnabled: Boolean get() = true

    /**
     * The title to display within the toolbar, when the state indicates default use.
     */
    open fun getToolbarTitle(): String? = null

    /**
     * The state of the toolbar content which should be present.
     */
    open fun getToolbarContentState(): ToolbarContentState = ToolbarContentState.TITLE

    /**
     * Hook for subclasses; does nothing by default.
     */
    open fun onToolbarReady() {}

    /**
     * Shows [getToolbarTitle] in the host's toolbar again, e.g. after the page it names changed.
     */
    fun setToolbarTitle() = loadToolbar(ToolbarContentState.TITLE)

    /**
     * Updates the toolbar visibility of the fragment's container [Activity] and sets its content
     * according to the given state.
     *
     * Will not update an [Activity] that does not implement [ToolbarHost].
     */
    fun loadToolbar(toolbarContentState: ToolbarContentState = getToolbarContentState()) {
        // A null activity or one that doesn't implement ToolbarHost leaves the toolbar untouched.
        val host = activity as? ToolbarHost ?: return
        val isToolbarVisible = isToolbarVisible()

        // set the appearance of the toolbar
        host.setToolbarVisible(isToolbarVisible)
        host.setToolbarNavigationEnabled(isBackButtonEnabled)

        // set the content within the toolbar
        when(toolbarContentState) {
            // DO_NOT_HANDLE still applies visibility above; only the title content is left to
            // callers.
            ToolbarContentState.EMPTY -> host.clearToolbarTitle()
            // getToolbarTitle may return null, and that null is passed to the host as it is.
            ToolbarContentState.TITLE-> host.setToolbarTitle(getToolbarTitle())
            else -> {
                // do nothing
            }
        }
    }
}
