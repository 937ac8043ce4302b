package unnamed

import android.content.Context

/**
 * Decides when the app review prompt (AppReviewActivity) shows: it is checked once after each
 * answered nudge ([reset] counts the answer and arms the check), and shows once the user has
 * answered [ANSWERS_BEFORE_PROMPT] nudges, then again no sooner than [DAYS_BETWEEN_PROMPTS] days later.
 */
class AppReviewPrompter(context: Context) {

    private val preferences = context.getSharedPreferences("app_review_prompt", Context.MODE_PRIVATE)
    private var checkPending = false

    fun reset() {
        checkPending = true
        preferences.edit().putInt(ANSWERS, preferences.getInt(ANSWERS, 0) + 1).apply()
    }

    /** Whether to show the prompt now; true at most once per [reset], and then recorded as shown. */
    fun shouldShow(): Boolean {
        if (!checkPending) return false
        checkPending = false
        val now = System.currentTimeMillis()
        val lastShown = preferences.getLong(SHOWN_AT, 0)
        if (preferences.getInt(ANSWERS, 0) < ANSWERS_BEFORE_PROMPT || (lastShown > 0 && now - lastShown < DAYS_BETWEEN_PROMPTS * DAY_MILLIS)) {
            return false
        }
        preferences.edit().putLong(SHOWN_AT, now).apply()
        return true
    }

    companion object {
        const val ANSWERS_BEFORE_PROMPT = 3
        const val DAYS_BETWEEN_PROMPTS = 90L
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
        private const val ANSWERS = "answered_nudges"
        private const val SHOWN_AT = "shown_at"
    }
}
