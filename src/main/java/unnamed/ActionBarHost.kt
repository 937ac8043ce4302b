package unnamed

/**
 * An activity that owns the toolbar its screens share: a screen (activity, fragment or
 * controller) sets the title (the company logo shows when there is none), the up button and
 * whether the bar shows at all. Fragments and controllers reach it as [ToolbarHost].
 */
interface ActionBarHost {

    fun setToolbarTitle(title: String?)

    fun clearToolbarTitle()

    fun setHomeButtonEnabled(enabled: Boolean)

    fun setActionBarVisible(visible: Boolean)

    fun setToolbarNavigationEnabled(enabled: Boolean) = setHomeButtonEnabled(enabled)

    fun setToolbarVisible(visible: Boolean) = setActionBarVisible(visible)
}

typealias ToolbarHost = ActionBarHost
