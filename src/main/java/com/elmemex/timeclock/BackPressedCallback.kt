package com.elmemex.timeclock

import androidx.activity.OnBackPressedCallback

/**
 * Callback for handling back press action.
 * Extends OnBackPressedCallback and disables default back press behavior.
 */
class BackPressedCallback : OnBackPressedCallback(true) {

    /**
     * Handle back press action.
     * No action is performed when the back button is pressed.
     */
    override fun handleOnBackPressed() {
        // Do nothing
    }
}
