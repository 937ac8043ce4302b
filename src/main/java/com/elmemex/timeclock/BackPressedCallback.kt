package com.elmemex.timeclock

import unnamed.BackCallbackHandler

/**
 * Callback for handling back press action.
 * Extends BackCallbackHandler and disables default back press behavior.
 */
class BackPressedCallback : BackCallbackHandler(true) {

    /**
     * Handle back press action.
     * No action is performed when the back button is pressed.
     */
    override fun handleBackPress() {
        // Do nothing
    }
}
