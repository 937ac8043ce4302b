/*
 * Shows the detail screen for one Nudge. Callers build the intent with newIntent, which wraps the
 * nudge in Args under a single extra key. onCreate reads the Args back and checks for a non-blank
 * API key on the stored user. It then attaches a Conductor router to a full-screen FrameLayout and
 * sets NudgeDetailFragment as the root. Back presses, including the home button, go to the router
 * first, and the activity finishes when the router does not consume them. onSaveInstanceState
 * writes the Args under the same key, and onCreate passes both the intent extras and the saved
 * bundle to the reader.
 */
package com.elmemex.nudgefeed.detail

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.bluelinelabs.conductor.Router
import com.elmemex.base.GgmActivity
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.Nudge
import unnamed.UserPreferences
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction

class NudgeDetailActivity: GgmActivity() {
    companion object {
        /**
         * Wraps the nudge in Args so the extra can be read back as Args through its CREATOR.
         */
        fun newIntent(context: Context, request: Nudge): Intent {
            return Intent(context, NudgeDetailActivity::class.java).apply {
                putExtra(INTENT_EXTRA_KEY, Args(request))
            }
        }

        /**
         * Gives the same result as newIntent.
         */
        fun createIntent(context: Context, request: Nudge) = newIntent(context, request)

        private const val INTENT_EXTRA_KEY = "NUDGE_DETAIL_REQUEST"
    }

    /**
     * The parcel of an Args is exactly the parcel of its Nudge. writeToParcel and createFromParcel
     * must stay in step, or restored Args will read the wrong data.
     */
    class Args(val request: Nudge): Parcelable {
        override fun describeContents(): Int = 0
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Args) return false
            if (request != other.request) return false
            return true
        }
        override fun hashCode(): Int {
            return request.hashCode()
        }
        override fun toString(): String {
            return "Args(request=$request)"
        }

        // Parcelable
        override fun writeToParcel(out: Parcel, flags: Int) {
            request.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR = ArgsCreator()

            class ArgsCreator: Parcelable.Creator<Args> {
                override fun createFromParcel(parcel: Parcel) = Args(
                    Nudge.CREATOR.createFromParcel(parcel)
                )

                // Returns an array of nulls of the requested size, as the Parcelable.Creator
                // contract expects.
                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }
        }
    }

    private lateinit var args: Args
    private lateinit var router: Router

    // ////////////
    // Lifecycle
    // ////////////

    @Suppress("DEPRECATION")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Lock to portrait orientation, except on API 26.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Check for valid args.
        val currentUser = UserPreferences(this).user
        val apiKey = currentUser.apiKey
        val argsSerialized = IntentArgsReader.getParcelableWithReadValue(intent.extras, bundle, INTENT_EXTRA_KEY, Args::class.java)
        // Missing Args, a null API key or a blank key such as "  " all end the activity here. The
        // return keeps the rest of onCreate from running.
        if (argsSerialized == null || apiKey == null || apiKey.isBlank()) {
            Logger.error("onCreate - args is invalid: $argsSerialized, currentUser: $currentUser")
            finish()
            return
        }

        args = argsSerialized

        // Setup the content view.
        FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)

            setContentView(this)
        }.let { container ->
            router = Conductor.attachRouter(this, container, bundle)

            // On recreation, attachRouter restores the controllers from the bundle. The root is
            // therefore set only on first creation, and no second fragment is stacked.
            if (!router.hasRootController()) {
                router.setRoot(RouterTransaction.with(NudgeDetailFragment(args.request)))
            }
        }

        onBackPressedDispatcher.addCallback(this) {
            // handleBack returns false when the router has nothing left to pop, and then the
            // activity closes.
            if (!router.handleBack()) {
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up button is routed through the same dispatcher, so it acts like the back
                // callback above.
                onBackPressedDispatcher.onBackPressed()
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The Args are saved under the intent's key, which is the key onCreate reads when it gets
        // the saved bundle.
        outState.putParcelable(INTENT_EXTRA_KEY, args)

        super.onSaveInstanceState(outState)
    }

    @Suppress("DEPRECATION")
    override fun finish() {
        super.finish()

        // The fade transition is set after super.finish so that it applies to this closing
        // activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
