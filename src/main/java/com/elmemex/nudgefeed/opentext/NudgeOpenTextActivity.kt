package com.elmemex.nudgefeed.opentext

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.bluelinelabs.conductor.Router
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import kotlinx.parcelize.Parcelize
import com.bluelinelabs.conductor.Conductor
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.Nudge
import com.bluelinelabs.conductor.RouterTransaction
import unnamed.UserPreferences

class NudgeOpenTextActivity : GgmActionBarActivity() {
    companion object {
        fun createIntent(context: Context, request: Nudge): Intent {
            val intent = Intent(context, NudgeOpenTextActivity::class.java)

            // Add the arguments to the intent
            val args = Args(request)
            intent.putExtra("NUDGE_OPEN_TEXT_ARGS_KEY", args)

            return intent
        }
    }

    /**
     * Arguments passed in with the intent
     *
     */
    @Parcelize
    data class Args(val request: Nudge) : Parcelable

    private lateinit var router: Router
    private lateinit var args: Args



    /*region Lifecycle*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the content view
        setContentView(R.layout.standard_toolbar_container_activity)

        // Get the current user and api key
        val currentUserPreferences = UserPreferences(this)
        val currentUser = currentUserPreferences.user
        val currentApiKey = currentUser.apiKey

        // Check if the args exists
        val args = IntentArgsReader.readParcelable(intent.extras, savedInstanceState, "NUDGE_OPEN_TEXT_ARGS_KEY", Args::class.java)
        if (args == null || currentApiKey.isNullOrBlank()) {
            Logger.log("onCreate - args is invalid: $args, currentUser: $currentUser")

            // Finish the activity as a fail-safe, since there is nothing to show
            finish()
            return
        }
        this.args = args

        // Add the router
        router = Conductor.attachRouter(
            this,
            findViewById<FrameLayout>(R.id.controller_container),
            savedInstanceState
        )

        // If there is no existing Conductor controller, create a new one and assign it to the router
        if (!router.hasRootController()) {
            val controller = RouterTransaction.with(
                NudgeOpenTextFragment(args.request)
            )
            router.setRoot(controller)
        }

        // Set the back callback
        onBackPressedDispatcher.addCallback(this) {
            when {
                router.handleBack() -> {
                    // If there is a controller to go back to, a transaction on the router will handle it
                }

                else -> {
                    // If there isn't, finish the activity
                    finish()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("NUDGE_OPEN_TEXT_ARGS_KEY", args)

        super.onSaveInstanceState(outState)
    }
    /*endregion*/
}
