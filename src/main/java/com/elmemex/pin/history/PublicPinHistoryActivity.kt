/*
 * Hosts the public pin history screen: it reads a PinHistoryState from the launch intent or saved
 * state, closes itself when that state or the current user's API key is missing, and attaches a
 * Conductor router whose root is a PublicPinHistoryController. Back presses, including the toolbar
 * home button, go to the router first and finish the activity only when no controller handles
 * them. The state is saved again so a recreated activity finds it.
 */
package com.elmemex.pin.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.PinHistoryState
import unnamed.UserPreferences
import com.bluelinelabs.conductor.RouterTransaction

class PublicPinHistoryActivity : GgmActionBarActivity() {
    private lateinit var router: Router
    private lateinit var pinHistoryState: PinHistoryState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)
        val currentUser = UserPreferences(this).user
        val apiKey = currentUser.apiKey
        val state = IntentArgsReader.readArgs(
            intent.extras,
            savedInstanceState,
            KEY_PIN_HISTORY_STATE,
            PinHistoryState::class.java,
        )
        if (state == null || apiKey.isNullOrBlank()) {
            Logger.warn("onCreate - args is invalid: $state, currentUser: $currentUser")
            finish()
            return
        }

        pinHistoryState = state
        router = Conductor.attachRouter(this, findViewById<FrameLayout>(R.id.controller_container), savedInstanceState)
        // After recreation the router restores its own back stack, so a root is set only on first
        // creation.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(PublicPinHistoryController(pinHistoryState)))
        }

        onBackPressedDispatcher.addCallback(this) {
            if (!router.handleBack()) {
                finish()
            }
        }
    }

    @Suppress("OVERRIDING_DEPRECATED_MEMBER")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Home goes through the same back callback registered in onCreate, so it also asks the
            // router first.
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key newIntent uses, which is the key readArgs is given in
        // onCreate.
        outState.putParcelable(KEY_PIN_HISTORY_STATE, pinHistoryState)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val KEY_PIN_HISTORY_STATE = "PIN_HISTORY_STATE"

        fun newIntent(context: Context, userId: String, firstName: String): Intent {
            return Intent(context, PublicPinHistoryActivity::class.java)
                .putExtra(KEY_PIN_HISTORY_STATE, PinHistoryState(userId, firstName))
        }
    }
}
