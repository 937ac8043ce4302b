/*
 * Opens a tabbed lifetime-points screen whose pages are Conductor controllers. The static intent
 * builders put an Args parcelable holding the starting tab under ARGS_KEY. onCreate reads Args
 * back through IntentArgsReader from the intent extras and the saved state, and finishes at once
 * if Args is missing or the stored user has a blank API key. Otherwise it attaches a router and,
 * on first creation, roots it with a TabbedPagerController whose adapter receives the enabled tabs
 * and the starting tab. Args is saved again in onSaveInstanceState, and back presses go to the
 * router before the activity finishes.
 */
package com.elmemex.pin.lifetimepoints

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.bluelinelabs.conductor.Router
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import unnamed.ControllerHost
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.TabbedPagerController
import unnamed.UserPreferences
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction

class LifetimePointsActivity : GgmActionBarActivity(), ControllerHost {
    /**
     * Args parcels only the enum constant's name, so a rename of a TabType constant changes what
     * is written and read.
     */
    class Args(val startingTabType: LifetimePointsPagerItem.TabType) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(startingTabType.name)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Args) return false

            if (startingTabType != other.startingTabType) return false

            return true
        }

        override fun hashCode(): Int {
            return startingTabType.hashCode()
        }

        override fun toString(): String {
            return "Args(startingTabType=$startingTabType)"
        }

        /**
         * Creator class is used to re-construct the parcelable object.
         */
        class ArgsCreator : Parcelable.Creator<Args> {
            override fun createFromParcel(parcel: Parcel): Args {
                // A null string fails the non-null assertion, and a name matching no TabType
                // constant makes valueOf throw IllegalArgumentException.
                return Args(LifetimePointsPagerItem.TabType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Args> = ArgsCreator()
        }
    }

    companion object Creator {
        private const val ARGS_KEY = "LIFETIME_POINTS_ARGS_KEY"

        /** Lifetime points on its first tab (the achievements, when the company has them). */
        fun createIntent(context: Context) = createAchievementIntent(context)
        /**
         * Returns the companion itself, so callers can reach the intent builders through
         * navigator.
         */
        val navigator get() = this

        fun createAchievementIntent(context: Context): Intent {
            return Intent(context, LifetimePointsActivity::class.java).also { it ->
                val args = Args(LifetimePointsPagerItem.TabType.ACHIEVEMENT)
                it.putExtra(ARGS_KEY, args)
            }
        }

        fun createHistoryIntent(context: Context): Intent {
            return Intent(context, LifetimePointsActivity::class.java).also { it ->
                val args = Args(LifetimePointsPagerItem.TabType.HISTORY)
                it.putExtra(ARGS_KEY, args)
            }
        }
    }

    private lateinit var args: Args
    private lateinit var router: Router

    override fun getRouter(): Router = router

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)
        val currentUser = UserPreferences(this).user
        val apiKey = currentUser.apiKey
        val args = IntentArgsReader.read(intent.extras, savedInstanceState, ARGS_KEY, Args::class.java)
        // The return right after finish skips the router setup, so neither lateinit field is
        // assigned on this path.
        if (args == null || apiKey.isNullOrBlank()) {
            Logger.log("onCreate - args is invalid: $args, currentUser: $currentUser")
            finish()
            return
        }
        this.args = args

        router = Conductor.attachRouter(
            this, findViewById<FrameLayout>(R.id.controller_container), savedInstanceState
        )

        // After recreation, Conductor restores the controller stack from savedInstanceState, so
        // the root is built only when none exists; setting it again would replace the restored
        // pages.
        if (!router.hasRootController()) {
            val userPrefs = UserPreferences(this)
            val cheersEnabled = userPrefs.hasCheersFeature()
            val achievementEnabled = userPrefs.hasAchievementFeature()
            // Inside apply, the host = this below refers to the TabbedPagerController, not the
            // activity.
            val tabbedPagerController = TabbedPagerController().apply {
                setPagerAdapter(
                    LifetimePointsPagerAdapter.create(
                        host = this,
                        cheersEnabled,
                        achievementEnabled,
                        args.startingTabType
                    )
                )
            }
            router.setRoot(RouterTransaction.with(tabbedPagerController))
        }

        onBackPressedDispatcher.addCallback(this) {
            // handleBack returns false when the router has nothing to pop, and only then does the
            // activity close.
            if (!router.handleBack()) {
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Sends the toolbar's home button down the same back path as the system back button.
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()

            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets the IntentArgsReader call in onCreate recover the same starting tab after
        // recreation.
        outState.putParcelable(ARGS_KEY, args)
        super.onSaveInstanceState(outState)
    }
}
