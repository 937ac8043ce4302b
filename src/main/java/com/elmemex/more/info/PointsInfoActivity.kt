package com.elmemex.more.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity

import kotlinx.parcelize.Parcelize

import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.ReactionType
import unnamed.User2
import unnamed.UserPreferences

/**
 * Activity for the points information screen for all, nudge, and spark points.
 */
class PointsInfoActivity : GgmActionBarActivity(), PointsInfoView.Observer {

    /**
     * The args for this intent.
     *
     * @property infoType Which points information to show.
     */
    @Parcelize
    private data class Args(val infoType: ReactionType) : Parcelable

    companion object IntentFactory {

        /**
         * Creates the intent for the points info screen.
         *
         * @param context The Android context instance.
         * @param pointsInfoViewModel Which points information to show.
         */
        fun createIntent(context: Context, pointsInfoViewModel: ReactionType): Intent {
            val intent = Intent(context, PointsInfoActivity::class.java)
            val args = Args(pointsInfoViewModel)
            // The same key is written in onSaveInstanceState, so both the intent extras and the
            // saved state passed to getArgs hold Args under one name.
            intent.putExtra(ARGS_KEY, args)
            return intent
        }

        fun getStartIntent(context: Context, pointsInfoViewModel: ReactionType) = createIntent(context, pointsInfoViewModel)
        private const val ARGS_KEY = "args_key"

    }

    private lateinit var args : Args

    override fun onDone() {
        finish()
    }

    /**
     * Every exit goes through here: the done button, a tap on the view and the invalid-args path
     * in onCreate. So all of them get the fade transition, which is set just after the finish
     * request.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.points_info_activity)

        val currentUser: User2 = UserPreferences(this).user
        val currentUserApiKey = currentUser.apiKey

        val args = IntentArgsReader.getArgs(intent.extras, savedInstanceState, ARGS_KEY, Args::class.java)
        // The screen closes without binding the view if Args is missing or the user has no
        // non-blank API key.
        if (args == null || currentUserApiKey.isNullOrBlank()) {
            Logger.w("onCreate - args is invalid: $args, currentUser: $currentUser")
            finish()
        } else {
            // This is the only assignment of args, so the lateinit field stays unset when the
            // checks above fail.
            this.args = args

            val pointsInfoView = findViewById<PointsInfoView>(R.id.points_info_activity_points_info_view)
            pointsInfoView.observer = this
            pointsInfoView.accept(args.infoType)
            // Tapping anywhere on the view closes the screen, the same as the done button.
            pointsInfoView.setOnClickListener { finish() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARGS_KEY, args)

        // Always call the superclass so it can save the view hierarchy state.
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        customizeActionBarAppearance(false)
    }

}
