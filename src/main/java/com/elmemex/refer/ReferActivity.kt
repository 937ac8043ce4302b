/*
 * Hosts the referral screen. It closes at once when the stored user has no API key, and otherwise
 * shows a ReferFragment when first created.
 */
package com.elmemex.refer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import unnamed.Logger
import unnamed.UserPreferences

class ReferActivity: BaseToolbarFragmentActivity() {

    companion object IntentFactory {
        fun newIntent(context: Context): Intent {
            return Intent(context, ReferActivity::class.java)
        }

        /**
         * An alias that returns the same explicit intent as newIntent.
         */
        fun createIntent(context: Context) = newIntent(context)
    }

    // region Lifecycle

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentUser = UserPreferences(this).user
        // A null, empty or whitespace-only key all count as missing, so the screen is logged and
        // closed before any fragment is added.
        if (currentUser.apiKey.isNullOrBlank()) {
            Logger.log("onCreate - invalid currentUser: $currentUser")
            finish()
            return
        } else if (savedInstanceState == null) {
            replaceFragment(ReferFragment())
        }
    }

    // endregion
}
