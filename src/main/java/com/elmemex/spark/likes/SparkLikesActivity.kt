package com.elmemex.spark.likes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import unnamed.UserPreferences
import unnamed.Logger

/**
 * Activity for hosting a spark likes fragment and supporting logic.
 */
class SparkLikesActivity : BaseToolbarFragmentActivity() {
    companion object {
        private const val SPARK_LIKES_SPARK_ID_KEY = "spark_likes_spark_id_key"

        /**
         * Creates an intent to create an activity to display likes list.
         * @param context Context to use when creating the intent.
         * @param sparkId SparkId whose likes will be shown.
         * @return Intent for creating this activity.
         */
        fun createIntent(context: Context, sparkId: Long): Intent {
            val args = Intent(context, SparkLikesActivity::class.java)
            args.putExtra(SPARK_LIKES_SPARK_ID_KEY, sparkId)
            return args
        }
    }

    // The spark id to display profiles for.
    private var sparkId = -1L

    /**
     * {@inheritDoc}
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fetch current user and API key from user preferences.
        val user = UserPreferences(this).user
        val apiKey = user.apiKey

        // Fetch sparkId from arguments and savedInstance.
        val argumentsSparkId = intent.extras?.getLong(SPARK_LIKES_SPARK_ID_KEY)
        val savedSparkId = savedInstanceState?.getLong(SPARK_LIKES_SPARK_ID_KEY)
        // A saved id takes precedence over the intent extra. Bundle.getLong returns 0 for a
        // missing key, so sparkId is null only when there are no extras and no saved state.
        val sparkId = savedSparkId ?: argumentsSparkId

        // Ensure required data is present.
        if (sparkId == null || apiKey.isNullOrBlank()) {
            Logger.warn("onCreate - args is invalid: $sparkId, currentUser: $user")
            finish()
            return
        }

        // Kept in the field so onSaveInstanceState can write it back. It stays at -1 if onCreate
        // finished early.
        this.sparkId = sparkId

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            replaceFragment(SparkLikesFragment.newInstance(sparkId))
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Store away spark id.
        outState.putLong(SPARK_LIKES_SPARK_ID_KEY, sparkId)

        super.onSaveInstanceState(outState)
    }
}
