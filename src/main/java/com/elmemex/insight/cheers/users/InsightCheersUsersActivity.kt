/*
 * Shows the users behind a cheers insight in a pull-to-refresh list, and opens a user's public
 * profile when their row is tapped. onCreate reads Args from the intent or from saved state and
 * finishes early if they are unusable. Otherwise it wires a data manager, with this activity as
 * its listener, to a view whose refresh callback and row taps also lead back here. Data-manager
 * callbacks are forwarded straight to the view. The lateinit args are read later by onStart,
 * onResume and onSaveInstanceState.
 */
package com.elmemex.insight.cheers.users

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.profile.publicprofile.PublicProfileActivity
import kotlinx.parcelize.Parcelize
import unnamed.ActivityStarter
import unnamed.AnalyticsEvent
import unnamed.EventLogger
import unnamed.InsightCheersUserDelegate
import unnamed.InsightCheersUsersOperation
import unnamed.InsightType
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.LocalizedStrings
import unnamed.ThemeColors
import unnamed.User2
import unnamed.UserPreferences

class InsightCheersUsersActivity : GgmActionBarActivity(), InsightCheersUsersDataManager.Listener, InsightCheersUserDelegate.Listener {
    companion object {
        /**
         * One key serves both the intent extras and the saved bundle, so a single IntentArgsReader
         * call can look in either source.
         */
        private val ARGS_KEY = "insight_cheers_args_key"

        fun createIntent(context: Context, args: Args): Intent {
            val intent = Intent(context, InsightCheersUsersActivity::class.java)
            intent.putExtra(ARGS_KEY, args)
            return intent
        }
    }

    /**
     * The kind, insight id and group id together select what the operation fetches; the kind must
     * also pass isCheersInsight or the activity closes.
     */
    @Parcelize
    data class Args(val insightKind: InsightType, val insightId: Long, val groupId: Long): Parcelable

    private lateinit var dataManager: InsightCheersUsersDataManager

    private lateinit var insightCheersUsersView: InsightCheersUsersView
    /**
     * Lazy, so UserPreferences is first read during the validity check in onCreate.
     */
    private val currentUser: User2 by lazy {
        UserPreferences(this).user
    }
    /**
     * Assigned only after validation passes, from the same apiKey that was checked as non-blank.
     */
    private var currentUserId: String? = null

    /**
     * Parcelable properties.
     */
    private lateinit var args: Args

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)

        // First extract the intent arg or saved instance state arg if present.
        val args = IntentArgsReader.read(intent.extras, savedInstanceState, ARGS_KEY, Args::class.java)

        // Any one of three cases aborts: no args, a null or blank API key, or a kind that is not a
        // cheers insight.
        if (args == null || currentUser.apiKey.isNullOrBlank() || !args.insightKind.isCheersInsight()) {
            Logger.log("onCreate - args is invalid: $args, currentUser: $currentUser")

            // Abort safely on invalid intent args.
            finish()
            return
        }

        currentUserId = currentUser.apiKey

        // Cache args.
        this.args = args

        // Initialize data manager.
        val operation = InsightCheersUsersOperation.create(groupId = this.args.groupId, insightKind = this.args.insightKind, insightId = this.args.insightId)
        // The activity's composite disposable holds every load subscription, so they are tied to
        // its lifecycle rather than to the manager.
        dataManager = InsightCheersUsersDataManager(
            disposable = activityCompositeDisposable,
            operation = operation,
            observer = this)

        // Create and configure view.
        insightCheersUsersView = InsightCheersUsersView(context = this, userObserver = this) {
            // Pull-to-refresh handler, passed as the view's trailing lambda.
            refresh()
        }
        val controllerContainer = findViewById<FrameLayout>(R.id.controller_container)
        controllerContainer.setBackgroundColor(ThemeColors.background)
        // The view fills the shared container layout, whose background is painted with the theme
        // background colour.
        controllerContainer.addView(insightCheersUsersView)

        // Load data.
        dataManager.load()
    }

    override fun onResume() {
        super.onResume()

        // Built on every resume, so returning from a profile screen logs the page view again.
        val pageViewMetaData = AnalyticsEvent()
            .putLong("group_id", args.groupId)
            .putLong("insight_id", args.insightId)
            .putString("insight_kind", args.insightKind.toString())
        lifecycleHelper.trackPageViewWith(EventLogger.PageViewEvent.InsightDetailCheersUsers, pageViewMetaData)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so that a recreated activity finds the same Args under the same key.
        outState.putParcelable(ARGS_KEY, args)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // Only the two cheers kinds change the title; any other kind leaves it as it was.
        if (args.insightKind == InsightType.CHEERS_SENT) {
            navTitle = LocalizedStrings.getInsightCheersSentUsersNavTitle()
        } else if (args.insightKind == InsightType.CHEER_RECEIVED) {
            navTitle = LocalizedStrings.getInsightCheersReceivedUsersNavTitle()
        }
    }

    override fun onViewModelChanged(viewModel: InsightCheersUsersViewModel) {
        insightCheersUsersView.accept(viewModel)
    }

    override fun onError(throwable: Throwable) {
        // An error arriving while the activity is finishing is dropped instead of being shown on a
        // closing screen.
        if (isFinishing) {
            return
        }

        insightCheersUsersView.handleError(throwable)
    }

    override fun setLoading(loading: Boolean) {
        insightCheersUsersView.showLoading(loading)
    }

    override fun onUserSelected(userId: Long) {
        val eventProperties = AnalyticsEvent().put("source", AnalyticsEvent.Source.Insight_Detail_Cheers_Users)
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.OpenedPublicProfile, eventProperties)

        // Navigate to the selected user's public profile.
        val startActivity = PublicProfileActivity.launcher.createIntent(this@InsightCheersUsersActivity, userId)
        // The profile is opened from the id of the tapped row.
        ActivityStarter.start(this, startActivity)
    }

    /*
     * Pull to refresh
     */
    private fun refresh() {
        val eventProperties = AnalyticsEvent().put("view", AnalyticsEvent.View.Insight_Detail_Cheers_Users)
        lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.Refresh, eventProperties)

        // Reuses the same operation; each call adds a new subscription without disposing earlier
        // ones.
        dataManager.load()
    }
}
