/*
 * Hosts the profile setup flow in a Conductor router inside the standard toolbar container.
 * onCreate first checks the stored user, and a null or blank API key ends the activity before any
 * tracking or routing. Otherwise it attaches the router to the controller container, restoring it
 * from savedInstanceState, and sets WelcomeFragment as root only if none exists. Back presses go
 * to the router first, and the activity closes when the router does not consume them.
 */
package com.elmemex.profilesetup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.bluelinelabs.conductor.Router
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import unnamed.EventLogger
import unnamed.Logger
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import unnamed.StringUtils
import unnamed.UserPreferences
import unnamed.WelcomeFragment

class ProfileSetupActivity : GgmActionBarActivity() {

    // region Router
    private lateinit var router: Router
    // endregion

    // region Companion
    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, ProfileSetupActivity::class.java)
        }
    }
    // endregion

    // region LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set content view
        setContentView(R.layout.standard_toolbar_container_activity)

        // Validate the user
        val currentUser = UserPreferences(this).user
        val apiKey = currentUser.apiKey
        if (apiKey == null || StringUtils.isBlank(apiKey)) {
            Logger.error("onCreate - invalid currentUser: $currentUser")
            this.finish()
            // Returning right after finish leaves router unassigned and skips registering the back
            // callback.
            return
        }

        // Analytics
        lifecycleHelper.trackPageView(EventLogger.PageViewEvent.ProfileSetup)

        // Attach the router
        router = Conductor.attachRouter(this,
            findViewById<FrameLayout>(R.id.controller_container),
            savedInstanceState)

        // After recreation the router rebuilds its stack from savedInstanceState, so setting the
        // root again would discard the restored screens.
        if (!router.hasRootController()) {
            // Set the root if there isn't one
            router.setRoot(RouterTransaction.with(WelcomeFragment()))
        }

        // Handle back pressed
        onBackPressedDispatcher.addCallback(this) {
            // handleBack returns false when the router did not consume the press, so the activity
            // then closes itself.
            if (!router.handleBack()) {
                finish()
            }
        }
    }
    // endregion
}
