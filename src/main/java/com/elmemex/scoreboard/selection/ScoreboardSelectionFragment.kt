package com.elmemex.scoreboard.selection

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.common.fragment.ToolbarFragment
import com.elmemex.scoreboard.ScoreboardActivity
import kotlinx.parcelize.Parcelize
import unnamed.Analytics
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.UserFeatureScoreboard
import unnamed.UserPreferences
import unnamed.ViewItem
import unnamed.ScoreboardSelectionItem

/**
 * This fragment displays a [ScoreboardSelectionView]. It should:
 * - allow displaying a list of scoreboards
 * - open the selected scoreboard
 */
class ScoreboardSelectionFragment : ToolbarFragment(), ScoreboardSelectionView.SelectionObserver, ScoreboardDataManager.DataObserver {

    // Members
    private lateinit var args: Args
    private lateinit var dataManager: ScoreboardDataManager

    override fun getToolbarTitle(): String = LocalizedStrings.getScoreboardSelectionActionbarTitle()

    companion object Factory {

        /**
         * A static factory method. Creates a new instance of [ScoreboardSelectionFragment].
         * @param userFeatureScoreboards the list of scoreboards to display.
         * @return the new instance.
         */
        fun newInstance(userFeatureScoreboards: List<UserFeatureScoreboard>): ScoreboardSelectionFragment {
            val fragment = ScoreboardSelectionFragment()
            fragment.arguments = Bundle().apply {
                // Must match the key that onCreate reads back from the arguments.
                putParcelable("SCOREBOARD_SELECTION_ARGS_KEY", Args(userFeatureScoreboards))
            }
            return fragment
        }
    }

    override fun onScoreboardClicked(scoreboardSelectionItem: ScoreboardSelectionItem) {
        Logger.Default.debug("onClickScoreboard: ${scoreboardSelectionItem}")

        // Make sure the fragment is attached to an activity
        val context = activity ?: return

        // Make sure the activity is not finishing
        if (context.isFinishing) {
            // Avoids starting a new activity from one that is closing.
            return
        }

        // Find the scoreboard that matches [scoreboardSelectionItem]
        val scoreboard = dataManager.findScoreboard(scoreboardSelectionItem) ?: return

        // Launch an intent to open the scoreboard.
        val key = UserPreferences(context).getUser().getApiKey()
        // The API key is read at click time rather than taken from the args.
        val intent = ScoreboardActivity.createIntent(context, key, scoreboard)

        startActivity(intent)
    }

    override fun onRowsChanged(rows: List<ViewItem>) {
        // view is null before onCreateView and after the view is destroyed; the warning branch
        // covers that and any unexpected type.
        val scoreboardSelectionView = view
        if (scoreboardSelectionView !is ScoreboardSelectionView) {
            Logger.Default.warn("Could not access view: ${scoreboardSelectionView} of type ${ScoreboardSelectionView::class.java.name}")
        } else {
            scoreboardSelectionView.setItems(rows)
        }
    }

    /**
     * Arguments for [ScoreboardSelectionFragment].
     */
    @Parcelize
    data class Args(
        val userFeatureScoreboards: List<UserFeatureScoreboard>,
    ) :Parcelable

    /**
     * Missing args fall back to an empty list, so the data manager always exists before onResume
     * publishes rows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set args
        args = IntentArgsReader.readArgs(arguments, savedInstanceState, "SCOREBOARD_SELECTION_ARGS_KEY", Args::class.java)
            ?: Args(emptyList())

        // Set data manager
        dataManager = ScoreboardDataManager(args.userFeatureScoreboards, this)
    }

    /**
     * The view is built in code with no layout inflation, and this fragment becomes its observer
     * so row clicks reach onScoreboardClicked.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val view = ScoreboardSelectionView(context)
        view.observer = this
        return view
    }

    override fun onResume() {
        super.onResume()

        // Track event
        getAnalytics().trackScreen(Analytics.ScreenName.ScoreboardSelection)

        // Rows are republished on every resume, after the view exists, so the list is refilled
        // whenever the screen returns.
        dataManager.publishRows()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the same key onCreate reads from savedInstanceState.
        outState.putParcelable("SCOREBOARD_SELECTION_ARGS_KEY", args)
        super.onSaveInstanceState(outState)
    }
}
