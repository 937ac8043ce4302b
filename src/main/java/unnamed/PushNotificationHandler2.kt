/*
 * Handles push notifications about reactions. Each reaction type maps to an analytics push
 * category, and tapping a notification rebuilds the app's back stack. The tap opens the main
 * screen on its more tab and adds the profile and lifetime points screens on top when the user has
 * the lifetime-points or scoreboard features. display and dismiss only log.
 */
package unnamed

import android.content.Intent
import com.elmemex.MainActivity
import com.elmemex.pin.lifetimepoints.LifetimePointsActivity
import com.elmemex.profile.myprofile.MyProfileActivity

/**
 * Push notification handler for lifetime points reactions.
 */
class PushNotificationHandler2 : PushNotificationHandler<ReactionPushData>() {

    // Override /////////////////////////

    override fun getCategory(pushData: ReactionPushData): EventParams.PushType {
        // This when covers all three reaction types, so adding a type stops the build until it is
        // mapped here.
        return when (pushData.reactionType) {
            ReactionType2.CHEERS -> EventParams.PushType.Cheers
            ReactionType2.ACHIEVEMENT -> EventParams.PushType.Achievement
            ReactionType2.UNKNOWN -> EventParams.PushType.Other
        }
    }

    override fun onAction(pushData: ReactionPushData) {
        Logger.log("onPushNotificationAction: $pushData")

        // Create intent to open the app.
        val intentList = ArrayList<Intent>()
        // This intent clears any existing task, so startActivities makes it the bottom of a fresh
        // stack with the later intents above it.
        intentList.add(MainActivity.createIntent(context, MainActivity.moreTabIndex).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        if (user.isLifetimePointsEnabled() || user.isScoreboardEnabled()) {
            // Open profile and lifetime points pages.
            intentList.add(MyProfileActivity.navigator.createIntent(context))
            intentList.add(LifetimePointsActivity.createIntent(context).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            })
        }

        // Launch pages.
        context.startActivities(intentList.toTypedArray())
    }

    override fun display(pushData: ReactionPushData) {
        Logger.log("displayPushNotificationAction: $pushData")
    }

    override fun dismiss(pushData: ReactionPushData) {
        Logger.log("dismissPushNotificationAction: $pushData")
    }
}

/** The lifetime points screen shows the achievements and cheers received: either feature opens it. */
private fun UserPreferences.isLifetimePointsEnabled() = hasAchievementFeature() || hasCheersFeature()

/**
 * A missing scoreboard feature counts as disabled.
 */
private fun UserPreferences.isScoreboardEnabled() = userFeatures.getFeature(Feature.FeatureType.SCOREBOARD)?.isEnabled == true
