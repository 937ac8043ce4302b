/*
 * Shows a cheers insight for one group: onCreate reads Args from the intent or from saved state,
 * checks them against the stored user, and then builds a data manager and a view that share this
 * activity as their observer. The data manager's loading state, errors and view models come back
 * here and are passed straight to the view. Taps on the view (footers, broadcast, user rows,
 * pull-to-refresh) also come back here, where each one logs an analytics event and then starts
 * another screen or reloads. If the checks fail the activity finishes without setting args, and
 * Android then skips onStart and onResume, which both read args.
 */
package com.elmemex.insight.cheers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.widget.FrameLayout
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.broadcastmessage.compose.BroadcastMessageComposeActivity
import com.elmemex.insight.cheers.listrow.summary.SummaryDelegate
import com.elmemex.insight.cheers.pins.InsightCheersPinsActivity
import com.elmemex.insight.cheers.users.InsightCheersUsersActivity
import com.elmemex.profile.publicprofile.PublicProfileActivity
import unnamed.ActivityStarter
import unnamed.AccessLevel
import unnamed.Analytics
import unnamed.EventParams
import unnamed.InsightCheersUserDelegate
import unnamed.InsightOperation
import unnamed.InsightType
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.ThemeColors
import unnamed.User2
import unnamed.UserPreferences

/**
 * Activity for displaying and interacting with Cheers Insights.
 */
class InsightCheersActivity
    : GgmActionBarActivity(),
    InsightCheersDataManager.DataManagerObserver,
    InsightCheersView.Observer,
    SummaryDelegate.SummaryDelegateObserver,
    InsightCheersUserDelegate.Listener
{
    companion object {
        /**
         * The same key is used for the intent extra and the saved-state bundle, so
         * IntentArgsReader can look it up in either place.
         */
        private const val INSIGHT_CHEERS_ARGS_KEY = "insight_cheers_args_key"

        @JvmStatic
        fun createIntent(context: Context, args: Args): Intent =
            Intent(context, InsightCheersActivity::class.java).apply {
                // Args is Parcelable, so the whole object travels as a single extra.
                putExtra(INSIGHT_CHEERS_ARGS_KEY, args)
            }
    }

    /**
     * Args for creating an [InsightCheersActivity].
     */
    data class Args(
        val insightKind: InsightType,
        val insightId: Long,
        val groupId: Long,
        val permissionState: AccessLevel):
        Parcelable {

        /**
         * The parcel holds no file descriptors, so there are no special contents to report.
         */
        override fun describeContents(): Int = 0

        /**
         * The write order (kind, insightId, groupId, permissionState) must match the read order in
         * createFromParcel. Enums are written by name, so renaming a constant makes valueOf throw
         * IllegalArgumentException when an older parcel is restored.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(insightKind.name)
            out.writeLong(insightId)
            out.writeLong(groupId)
            out.writeString(permissionState.name)
        }

        class ArgsCreator : Parcelable.Creator<Args> {
            /**
             * Reads the fields in the same order they were written. The !! throws if a name string
             * comes back null.
             */
            override fun createFromParcel(input: Parcel): Args = Args(
                InsightType.valueOf(input.readString()!!),
                input.readLong(),
                input.readLong(),
                AccessLevel.valueOf(input.readString()!!)
            )

            override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Args> = ArgsCreator()
        }
    }

    // Loaded from UserPreferences at the start of onCreate, before any validation.
    private lateinit var currentUser: User2
    // Holds the user's API key, but it is set only after onCreate accepts the args.
    private var currentUserId: String? = null

    // Assigned only on the valid path in onCreate. Reading it before that throws
    // UninitializedPropertyAccessException.
    private lateinit var args: Args
    private lateinit var dataManager: InsightCheersDataManager
    private lateinit var insightCheersView: InsightCheersView

    // region DataManagerObserver
    override fun setLoading(isLoading: Boolean) {
        insightCheersView.showLoading(isLoading)
    }

    override fun onError(throwable: Throwable) {
        // Errors that arrive after finish() are dropped, so nothing is shown on a closing screen.
        if (isFinishing) {
            return
        }
        insightCheersView.handleError(throwable)
    }

    override fun onViewModel(viewModel: InsightCheersViewModel) {
        insightCheersView.accept(viewModel)
    }
    // endregion

    // region Navigation
    override fun openCheersUsers() {
        // Each navigation handler logs its event with the group id, insight id and kind before it
        // starts the next screen.
        lifecycleHelper.trackInteractionWith(
            Analytics.EventName.InsightDetailCheersUsers,
            EventParams()
                .addLong("group_id", args.groupId)
                .addLong("insight_id", args.insightId)
                .addString("insight_kind", args.insightKind.toString()))
        // Only the kind and the two ids are passed on; permissionState does not go to the users
        // screen.
        ActivityStarter.start(this, InsightCheersUsersActivity.createIntent(
            this,
            InsightCheersUsersActivity.Args(args.insightKind, args.insightId, args.groupId)))
    }

    override fun openCheersPins() {
        lifecycleHelper.trackInteractionWith(
            Analytics.EventName.InsightDetailCheersPins,
            EventParams()
                .addLong("group_id", args.groupId)
                .addLong("insight_id", args.insightId)
                .addString("insight_kind", args.insightKind.toString()))
        ActivityStarter.start(this, InsightCheersPinsActivity.createIntent(
            this,
            InsightCheersPinsActivity.Args(args.insightKind, args.insightId, args.groupId)))
    }

    // Reached from the summary row and opens message composition for this insight's group.
    override fun onBroadcastClick() {
        lifecycleHelper.trackInteractionWith(
            Analytics.EventName.InsightDetailBroadcastMessage,
            EventParams()
                .addLong("group_id", args.groupId)
                .addLong("insight_id", args.insightId)
                .addString("insight_kind", args.insightKind.toString()))
        ActivityStarter.start(this, BroadcastMessageComposeActivity.createForGroup(this, args.groupId))
    }

    // userId comes from a tapped user row, and the event records this screen as its source.
    override fun onUserSelected(userId: Long) {
        lifecycleHelper.trackInteractionWith(
            Analytics.EventName.OpenedPublicProfile,
            EventParams().addEnum("source", EventParams.Source.Insight_Detail_Cheers))
        ActivityStarter.start(this, PublicProfileActivity.createIntent(this, userId))
    }
    // endregion

    // region Refresh
    fun refresh() {
        // Called by the view's pull-to-refresh lambda. Each load adds a new subscription to the
        // activity's composite disposable.
        lifecycleHelper.trackInteractionWith(
            Analytics.EventName.Refresh,
            EventParams().addEnum("view", EventParams.View.Insight_Detail_Cheers))
        dataManager.loadInsight()
    }
    // endregion

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before findViewById can find controller_container below.
        setContentView(R.layout.standard_toolbar_container_activity)

        currentUser = UserPreferences(this).user

        // Looks in the intent extras and in savedInstanceState under the same key, so args survive
        // recreation.
        val parsedArgs = IntentArgsReader.read<Args>(intent.extras, savedInstanceState, INSIGHT_CHEERS_ARGS_KEY, Args::class.java)
        // All three must hold: args parsed, a non-blank API key, and a cheers kind. For example, a
        // non-cheers kind is logged and the activity finishes.
        if (parsedArgs != null && !currentUser.getApiKey().isNullOrBlank() && parsedArgs.insightKind.isCheersInsight()) {
            currentUserId = currentUser.getApiKey()
            args = parsedArgs

            val operation = InsightOperation.create(args.groupId, args.insightKind, args.insightId)
            // The permission decides whether the view model built by the data manager allows
            // broadcasting.
            val canSendBroadcast = args.permissionState.canSendBroadcastPermission()
            dataManager = InsightCheersDataManager(activityCompositeDisposable, operation, this, canSendBroadcast)

            // The trailing lambda is onPullToRefresh. This activity acts as all three observers.
            insightCheersView = InsightCheersView(this, observer = this, summaryObserver = this, userObserver = this) {
                refresh()
            }

            val viewContainer = findViewById<FrameLayout>(R.id.controller_container)
            viewContainer.setBackgroundColor(ThemeColors.background)
            viewContainer.addView(insightCheersView)

            // The first load runs after the view is attached, so its loading indicator can show.
            dataManager.loadInsight()
        } else {
            Logger.error("onCreate - args is invalid: $parsedArgs, currentUser: $currentUser")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // The page view is logged on every resume, not only when the activity is first created.
        lifecycleHelper.trackPageViewWith(
            Analytics.ScreenName.InsightDetail,
            EventParams()
                .addLong("group_id", args.groupId)
                .addLong("insight_id", args.insightId)
                .addString("insight_kind", args.insightKind.toString()))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving args here is what lets IntentArgsReader restore them from savedInstanceState
        // after recreation.
        outState.putParcelable(INSIGHT_CHEERS_ARGS_KEY, args)

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // Only these two kinds set a title; any other kind leaves the toolbar title as it is.
        if (args.insightKind == InsightType.CHEERS_SENT) {
            setToolbarTitle(LocalizedStrings.getInsightInfoCheersSent())
        } else if (args.insightKind == InsightType.CHEER_RECEIVED) {
            setToolbarTitle(LocalizedStrings.getInsightInfoCheersReceived())
        }
    }
    // endregion
}
