package unnamed

import com.elmemex.base.GgmActivity

/**
 * Readies the launcher before it routes. The launcher tracks its routing (SSO results) in onCreate,
 * before GgmActivity.onStart makes the screen's event logger, so the logger is made here.
 */
object ActivityConfigurator {

    @Suppress("UNUSED_PARAMETER")
    fun configure(activity: GgmActivity, userPrefs: UserPreferences) {
        activity.lifecycleHelper = EventLogger.create(activity)
    }
}
