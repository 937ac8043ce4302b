/*
 * Base for fragments that push toolbar state into their hosting activity. On each start, and
 * whenever toolbarTitleWillChange is called, loadToolbar sets navigation and then applies the
 * content state from the overridable getters. Nothing happens unless the activity is a
 * ToolbarHost.
 */
package com.elmemex.common.fragment

import unnamed.BaseFragment
import unnamed.ToolbarHost

/**
 * Convenience class for Fragments that can load content into the activity toolbar at the appropriate time
 */
abstract class ToolbarFragment : BaseFragment() {
    /**
     * EMPTY clears the title, TITLE shows getToolbarTitle, and DO_NOT_HANDLE leaves whatever title
     * is there.
     */
    enum class ToolbarContentState { EMPTY, TITLE, DO_NOT_HANDLE }

    override fun onStart() {
        loadToolbar()
        super.onStart()
    }

    open fun getToolbarTitle(): String? {
        return null
    }

    open fun getDefaultToolbarContentState(): ToolbarContentState {
        return ToolbarContentState.TITLE
    }

    open fun isNavigationEnabled(): Boolean {
        return true
    }

    fun toolbarTitleWillChange() = loadToolbar()

    fun loadToolbar(toolbarContentState: ToolbarContentState = getDefaultToolbarContentState()) {
        // Returns silently when the fragment is detached or its activity is not a ToolbarHost.
        val toolbarHost = activity as? ToolbarHost ?: return

        toolbarHost.setToolbarNavigationEnabled(isNavigationEnabled())

        when (toolbarContentState) {
            ToolbarContentState.EMPTY -> toolbarHost.clearToolbarTitle()
            ToolbarContentState.TITLE -> toolbarHost.setToolbarTitle(getToolbarTitle())
            ToolbarContentState.DO_NOT_HANDLE -> {
                // Do nothing
            }
        }
    }
}
