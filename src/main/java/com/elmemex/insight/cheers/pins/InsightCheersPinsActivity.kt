/*
 * Shows the list of cheers pins for one insight of a group. The activity checks its Args from the
 * intent or saved state and builds a data manager around a load operation. It puts an
 * InsightCheersPinsView into the toolbar container and starts the first load. The data manager's
 * callbacks pass loading state, results and errors to the view. Pull-to-refresh logs an analytics
 * event and loads again.
 */
package com.elmemex.insight.cheers.pins

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.widget.FrameLayout
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.insight.cheers.pins.InsightCheersPinsDataManager.DataManagerListener
import unnamed.Analytics
import unnamed.EventParams
import unnamed.InsightCheersPinsOperation
import unnamed.InsightType
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.ResourceStrings
import unnamed.ThemeColors
import unnamed.User2
import unnamed.UserPreferences

class InsightCheersPinsActivity : GgmActionBarActivity(), DataManagerListener {

    // MARK: - Parcelable

    data class Args(
        val insightKind: InsightType,
        val insightId: Long,
        val groupId: Long
    ) : Parcelable {
        companion object {
            @JvmField val CREATOR = ArgsCreator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The enum is written by name and the two ids follow; createFromParcel must read them
            // back in this same order.
            out.writeString(insightKind.name)
            out.writeLong(insightId)
            out.writeLong(groupId)
        }

        // MARK: - ArgsCreator

        class ArgsCreator : Parcelable.Creator<Args> {
            override fun createFromParcel(parcel: Parcel): Args {
                // valueOf throws for a name that is not a known InsightType, and the !! throws if
                // the string is null.
                return Args(InsightType.valueOf(parcel.readString()!!), parcel.readLong(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls(size)
            }
        }
    }

    // MARK: - View Members

    private lateinit var insightCheersPinsView: InsightCheersPinsView

    // MARK: - Members

    private lateinit var dataManager: InsightCheersPinsDataManager
    /**
     * Holds the current user's apiKey once onCreate has checked that it is not blank.
     */
    private var currentUserId: String? = null
    private lateinit var currentUser: User2
    /**
     * Set only after validation in onCreate; onResume, onStart and onSaveInstanceState read it.
     */
    private lateinit var args: Args

    // MARK: - DataManagerListener

    override fun onInsightLoaded(viewModel: InsightCheersPinsViewModel) {
        insightCheersPinsView.accept(viewModel)
    }

    override fun onError(throwable: Throwable) {
        // Errors that arrive while the activity is closing are dropped and never reach the view.
        if (isFinishing) { return }
        insightCheersPinsView.handleError(throwable)
    }

    /**
     * Called on pull-to-refresh: it logs a Refresh event for this screen and subscribes again,
     * which adds a new load to the shared composite.
     */
    private fun refresh() {
        val p = EventParams().putEnum("view", EventParams.ViewName.Insight_Detail_Cheers_Pins)
        lifecycleHelper.trackEvent(Analytics.EventName.Refresh, p)
        dataManager.subscribe()
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        insightCheersPinsView.showLoading(isLoading)
    }

    // MARK: - GgmActionBarActivity Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)

        // The stored user is read first because the validity check below needs its apiKey.
        currentUser = UserPreferences(this).user

        // Args come from the intent extras or the saved state, both under the same key that
        // createIntent and onSaveInstanceState use.
        val args = IntentArgsReader.read(intent.extras, savedInstanceState, "insight_cheers_args_key", Args::class.java)

        // The screen closes at once if args are missing, the user has no apiKey, or the insight is
        // not a cheers kind.
        if (args == null || currentUser.apiKey.isNullOrBlank() || !args.insightKind.isCheersInsight()) {
            Logger.log("onCreate - args is invalid: $args, currentUser: $currentUser")
            finish()
            return // We want to bail out
        }

        currentUserId = currentUser.apiKey

        // Store args
        this.args = args

        // Data manager
        dataManager = InsightCheersPinsDataManager(activityCompositeDisposable, InsightCheersPinsOperation.create(this.args.groupId, this.args.insightKind, this.args.insightId), this)

        // View
        insightCheersPinsView = InsightCheersPinsView(this, onPullToRefresh = { refresh() })
        // The pins view is added to the toolbar container, which gets the theme background colour.
        findViewById<FrameLayout>(R.id.controller_container).apply {
            setBackgroundColor(ThemeColors.backgroundColor)
            addView(insightCheersPinsView)
        }

        // Request the data
        dataManager.subscribe()
    }

    override fun onResume() {
        super.onResume()
        val p =
            EventParams()
                .putLong("group_id", args.groupId)
                .putLong("insight_id", args.insightId)
                .putString("insight_kind", args.insightKind.toString())
        lifecycleHelper.trackScreen(Analytics.ScreenName.InsightDetailCheersPins, p)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving args under the shared key lets a recreated activity read them back in onCreate.
        outState.putParcelable("insight_cheers_args_key", args)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // Toolbar title
        when (args.insightKind) {
            InsightType.CHEERS_SENT -> {
                setToolbarTitle(ResourceStrings.getInsightCheersSentGraphsHeaderTitle())
            }
            InsightType.CHEER_RECEIVED -> {
                setToolbarTitle(ResourceStrings.getInsightCheersReceivedGraphsHeaderTitle())
            }
            else -> { /* no-op */}
        }
    }

    // MARK: - Companion

    companion object {
        /**
         * The args go in under the key that onCreate reads, so callers should open this screen
         * through this method.
         */
        fun createIntent(context: Context, args: Args): Intent {
            val intent = Intent(context, InsightCheersPinsActivity::class.java)
            intent.putExtra("insight_cheers_args_key", args)
            return intent
        }
    }
}
