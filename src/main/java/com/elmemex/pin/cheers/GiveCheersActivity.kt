/*
 * Hosts a flow inside a Conductor router and can start it with a recipient chosen by the caller.
 * onCreate needs a non-blank API key for the stored user. It then builds a GiveCheersState seeded
 * with that recipient and sets a GiveCheersController as the router's root. Back presses and the
 * toolbar home button both go to the router first, and the activity closes only when the router
 * has nothing left to handle.
 */
package com.elmemex.pin.cheers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import unnamed.Contact
import unnamed.GiveCheersController
import unnamed.GiveCheersState
import unnamed.Logger
import unnamed.UserPreferences
import unnamed.getParcelable

class GiveCheersActivity : GgmActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(R.layout.standard_toolbar_container_activity)

        val user = UserPreferences(this).user
        val apiKey = user.apiKey
        // Read under the same key that buildIntent writes the optional contact to.
        val preselectedRecipient = this.intent.extras.getParcelable(savedInstanceState, "key_pre_populated_contact", Contact::class.java)
        // A null or blank key ends the activity before any router or controller is created, and
        // the warning logs the key and the user.
        if (apiKey.isNullOrBlank()) {
            Logger.instance.warning("onCreate - apiKey is invalid: $apiKey, currentUser: $user")
            this.finish()
            return
        }

        // Set up state.
        val state = GiveCheersState().apply {
            selectedRecipient = preselectedRecipient
        }

        // Create initial controller.
        val routerContainerId = R.id.controller_container
        router = Conductor.attachRouter(this, findViewById<FrameLayout>(routerContainerId), savedInstanceState)
        // On recreation, attachRouter restores the saved back stack from savedInstanceState. The
        // root is therefore set only on a fresh start, so restored controllers are not replaced.
        if (!router.hasRootController()) {
            val pushControllerTransaction = RouterTransaction.with(GiveCheersController(state))
            router.setRoot(pushControllerTransaction)
        }

        // Back goes to the router first. The activity finishes only when router.handleBack() returns false.
        onBackPressedDispatcher.addCallback(this) {
            if (!router.handleBack()) {
                this@GiveCheersActivity.finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Sending home through the dispatcher makes the toolbar button behave exactly like
                // the back callback registered in onCreate.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Assigned in onCreate before the back callback is registered, so the callback always sees it
     * initialized.
     */
    private lateinit var router: Router

    companion object {
        fun buildIntent(context: Context, preSelectedRecipient: Contact? = null) = Intent(context, GiveCheersActivity::class.java).also {
            it.putExtra("key_pre_populated_contact", preSelectedRecipient)
        }

        /**
         * Opens the flow with no preselected recipient.
         */
        fun createIntent(context: Context) = buildIntent(context)
        fun newIntent(context: Context, recipient: Contact?) = buildIntent(context, recipient)
    }
}
