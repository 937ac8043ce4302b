/*
 * Hosts the time clock fragment for a given ClockInStatus. onCreate reads Args from the launch
 * intent or the saved state and finishes at once if they are absent or the stored user has a blank
 * API key. Otherwise it keeps the args and adds the fragment. onSaveInstanceState writes the args
 * back under the same key that createIntent uses.
 */
package com.elmemex.timeclock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import kotlinx.parcelize.Parcelize
import unnamed.ClockInStatus
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.UserPreferences

/**
 * Activity to host the TimeClockFragment.
 */
class TimeClockActivity : BaseToolbarFragmentActivity() {

    private lateinit var args: Args

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val userPreferences = UserPreferences(this)

        val currentUser = userPreferences.user
        val currentApiKey = currentUser.apiKey

        val intentArgs = IntentArgsReader.read(intent.extras,
                                               savedInstanceState,
                                               ARGS_KEY,
                                               Args::class.java)
        // Either failure ends the activity before any fragment is added, so the time clock screen
        // never shows without arguments or an API key.
        if (intentArgs == null || currentApiKey.isNullOrBlank()) {
            Logger.warn("onCreate - args is invalid: $intentArgs, currentUser: $currentUser")
            finish()
        } else {
            args = intentArgs

            // A recreated activity already has the fragment restored by the framework, so adding
            // it again here would stack a duplicate.
            if (savedInstanceState == null) {
                replaceFragment(TimeClockFragment.newInstance(intentArgs.initialState))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARGS_KEY, args)
        super.onSaveInstanceState(outState)
    }

    /**
     * Arguments for the time clock activity.
     */
    @Parcelize
    data class Args(val initialState: ClockInStatus) : Parcelable

    /**
     * Creates intents for this activity.
     */
    companion object {
        /**
         * One key serves both the intent extra and the saved bundle, so IntentArgsReader can find
         * the args in either source.
         */
        private const val ARGS_KEY = "TIME_CLOCK_ARGS_KEY"

        fun createIntent(context: Context, timeClockState: ClockInStatus): Intent {
            val intent = Intent(context, TimeClockActivity::class.java)
            intent.putExtra(ARGS_KEY, Args(timeClockState))
            return intent
        }
    }
}
