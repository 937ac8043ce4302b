package com.elmemex.nudgefeed.detail

import android.app.Activity
import unnamed.NudgeScore
import unnamed.UserPreferences

class ScoreLoadedCallback(private val activity: Activity, private val fragment: NudgeDetailFragment) : (NudgeScore) -> Unit {
    /**
     * @param payload The response from the server
     */
    override fun invoke(payload: NudgeScore) {
        // Clear the pending-answer flag in the user preferences
        UserPreferences(activity).setIntroNudgePendingAnswer(false)

        // Apply the score to the model and the view.
        fragment.applyScore(payload)
    }

}
