package com.elmemex.taskmanagement.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import unnamed.UserPreferences
import unnamed.Logger

/**
 * Activity for viewing lists of group names for tasks.
 */
class TaskGroupActivity : BaseToolbarFragmentActivity() {
    companion object Factory {
        /**
         * Gets an intent for launching this activity.
         * @param context Activity context.
         * @return The intent object.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, TaskGroupActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Validate data
        val apiKey = UserPreferences(this).user.apiKey
        // A blank key, whether empty or whitespace-only, finishes the activity before any fragment
        // is added, so TaskGroupFragment never starts without one.
        if (apiKey.isBlank()) {
            // Invalid api key, finish the activity
            Logger.debug("onCreate - invalid apiKey: $apiKey")
            finish()
            return
        }

        // Set up fragment
        if (savedInstanceState == null) {
            // On recreation the restored fragment is kept rather than stacking a new one.
            val fragment = TaskGroupFragment.create()
            replaceFragment(fragment)
        }
    }
}
