package com.elmemex.scoreboard.selection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import kotlinx.parcelize.Parcelize
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.StringUtils
import unnamed.UserFeatureScoreboard
import unnamed.UserPreferences

/**
 * This activity is a container for [ScoreboardSelectionFragment]. It allows a user to select a scoreboard from a list.
 */
class ScoreboardSelectionActivity : BaseToolbarFragmentActivity() {

    // Members
    private lateinit var args: Args

    /**
     * A static launcher for [ScoreboardSelectionActivity].
     */
    companion object Launcher {

        /**
         * Creates an intent that can be used to launch [ScoreboardSelectionActivity].
         * @param context a context.
         * @param userFeatureScoreboards the list of scoreboards to display.
         * @return an intent.
         */
        fun createIntent(context: Context, userFeatureScoreboards: List<UserFeatureScoreboard>): Intent {
            val intent = Intent(context, ScoreboardSelectionActivity::class.java)
            // The same key is used to read the args back in onCreate and to save them in
            // onSaveInstanceState.
            intent.putExtra("SCOREBOARD_SELECTION_ARGS_KEY", Args(userFeatureScoreboards))
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val currentUser = UserPreferences(this).getUser()
        val currentUserKey = currentUser.getApiKey()

        // Get args from the intent extras or the saved state.
        val intentArgs = IntentArgsReader.readArgs(intent.extras, savedInstanceState, "SCOREBOARD_SELECTION_ARGS_KEY", Args::class.java)
        // Finishes when args are missing or the user has no usable API key; a blank key counts as
        // missing.
        if (intentArgs == null || currentUserKey == null || StringUtils.isBlank(currentUserKey)) {
            Logger.Default.warn("onCreate - args is invalid: ${intentArgs}, currentUser: ${currentUser}")
            finish()
            return
        }

        // Assigned only after validation, so later code can assume valid args.
        args = intentArgs

        // Added only on first creation; after recreation the existing fragment is restored rather
        // than replaced.
        if (savedInstanceState == null) {
            replaceFragment(ScoreboardSelectionFragment.newInstance(args.userFeatureScoreboards))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the key that readArgs checks in savedInstanceState on recreation.
        outState.putParcelable("SCOREBOARD_SELECTION_ARGS_KEY", args)
        super.onSaveInstanceState(outState)
    }

    /**
     * Arguments for [ScoreboardSelectionActivity].
     */
    @Parcelize
    data class Args(
        val userFeatureScoreboards: List<UserFeatureScoreboard>,
    ) : Parcelable
}
