/*
 * Shows the list of users who liked one spark. The spark id travels as a parcelable Args in the
 * fragment arguments and later in the saved state, and onCreate uses it with the API key to build
 * a SparkLikesLoader. onResume and pull-to-refresh both call load(), and the loader reports back
 * through onLikesLoaded or onError. Those results go to the SparkLikesView that onCreateView
 * returns. Tapping a user opens that user's public profile. The lateinit args and dataManager
 * fields are assigned only in onCreate, and only when both the arguments and the API key are
 * valid.
 */
package com.elmemex.spark.likes

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.common.fragment.ToolbarFragment
import com.elmemex.profile.publicprofile.PublicProfileActivity
import kotlinx.parcelize.Parcelize
import unnamed.AnalyticsEvent
import unnamed.DiffItem
import unnamed.EventLogger
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.SparkLikeUserViewable
import unnamed.UserPreferences
import unnamed.Logger

/**
 * Fragment for displaying a spark's likes.
 */
class SparkLikesFragment : ToolbarFragment(), SparkLikesLoader.LoadCallback, SparkLikesView.Observer {
    companion object {
        private const val SPARK_LIKES_ARGS_KEY = "SPARK_LIKES_ARGS_KEY"

        /**
         * Creates an fragment to display likes list.
         * @return Fragment for displaying a spark's likes.
         */
        fun newInstance(sparkId: Long): SparkLikesFragment {
            // The id is wrapped in Args under SPARK_LIKES_ARGS_KEY, the same key that onCreate
            // passes to IntentArgsReader when it reads the arguments back.
            return SparkLikesFragment().also {
                val args = Bundle().also { args ->
                    args.putParcelable(SPARK_LIKES_ARGS_KEY, Args(sparkId))
                }
                it.arguments = args
            }
        }
    }

    /**
     * Return value for fragment title.
     */
    override fun getToolbarTitle(): String = LocalizedStrings.getSparkLikesActionbarTitle()

    /**
     * Fragment args.
     */
    @Parcelize
    data class Args(val sparkId: Long) : Parcelable

    // Fragment arguments.
    private lateinit var args: Args

    // Data manager.
    private lateinit var dataManager: SparkLikesLoader

    /**
     * {@inheritDoc}
     */
    override fun onLikesLoaded(rowItems: List<DiffItem>) {
        // A local copy lets the is-check smart cast. The view is null before onCreateView and
        // after the view is destroyed, and in that case the result is dropped with only a warning.
        val view = view
        if (view is SparkLikesView) {
            view.setItems(rowItems)
        } else {
            Logger.warn("Could not access view: $view of type ${SparkLikesView::class.java.name}")
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onError(throwable: Throwable) {
        val view = view
        if (view is SparkLikesView) {
            view.handleError(throwable)
        } else {
            Logger.warn("Could not access view: $view of type ${SparkLikesView::class.java.name}")
        }
    }


    /**
     * {@inheritDoc}
     */
    override fun onRefresh() {
        // Every refresh starts a new request, and its disposable joins the fragment's
        // disposables().
        dataManager.load()
    }

    /**
     * {@inheritDoc}
     */
    override fun onUserClicked(viewable: SparkLikeUserViewable) {
        Logger.debug("OnClickSparkUser: $viewable")
        val activity = activity
        // When the fragment has no activity, or the activity is finishing, the click is ignored:
        // no analytics event is sent and no profile opens.
        if (activity != null && !activity.isFinishing) {
            val analyticsEvent = AnalyticsEvent().apply {
                putEnum("source", AnalyticsEvent.Source.Spark_Likes)
            }
            eventLogger().trackInteractionWith(EventLogger.AppInteractionEvent.OpenedPublicProfile ,
                    analyticsEvent
            )
            val activityIntent = PublicProfileActivity.createIntent(activity, viewable.userId)
            startActivity(activityIntent)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = requireContext()

        // Fetch API key from user preferences.
        val apiKey = UserPreferences(context).user.apiKey

        // Extract and verify arguments.
        val parsedArgs = IntentArgsReader.readArgs(arguments,
                                                   savedInstanceState,
                                                   SPARK_LIKES_ARGS_KEY,
                                                   Args::class.java)

        // Ensure required data is present.
        if (parsedArgs != null && !apiKey.isBlank()) {
            // This is the only place where both lateinit fields are set. onResume, onRefresh and
            // onSaveInstanceState all read them afterwards.
            args = parsedArgs
            dataManager = SparkLikesLoader(apiKey, args.sparkId, disposables(), this)
        } else {
            Logger.debug("onCreate - invalid parsedArgs: $parsedArgs or apiKey blank: ${apiKey.isNullOrBlank()}")
            // When the arguments are missing or the key is blank, the host activity is closed
            // instead of showing an empty list.
            activity?.finish()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val context = inflater.context

        // The fragment becomes the view's observer, so pull-to-refresh reaches onRefresh and row
        // taps reach onUserClicked.
        return SparkLikesView(context).also {
            it.observer = this
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onResume() {
        super.onResume()

        // Each resume logs a page view with the spark id and reloads, which refreshes the list
        // whenever the user comes back, for example from a profile screen.
        AnalyticsEvent().putLong("spark_id", args.sparkId).also {
            eventLogger().trackPageViewWith(EventLogger.PageViewEvent.SparkLikes , it)
        }

        dataManager.load()
    }

    /**
     * {@inheritDoc}
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Store away arguments.
        outState.putParcelable(SPARK_LIKES_ARGS_KEY, args)

        // Args is saved under the same key that readArgs checks in savedInstanceState, so a
        // recreated fragment gets the same spark id.
        super.onSaveInstanceState(outState)
    }
}
