package com.elmemex.taskmanagement.suggested

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.UserPreferences

/**
 * Hosts the [TaskSuggestedFragment].
 */
class TaskSuggestedActivity : BaseToolbarFragmentActivity() {

    companion object {
        /** The task list menu's name for this companion. */
        val Factory get() = this


        /**
         * Retrieves an Intent with all info required packed in.
         *
         * @param context
         * The context for this Intent's creation.
         *
         * @param groupId
         * Id of the group.
         *
         * @param groupName
         * Name of the group.
         *
         * @return
         * the created Intent.
         */
        fun createIntent(context: Context, groupId: Int, groupName: String): Intent {
            // The extra key must match the key read in onCreate and written in
            // onSaveInstanceState, or the args are lost.
            val intent = Intent(context, TaskSuggestedActivity::class.java)
            intent.putExtra("task_suggested_activity_args", TaskSuggestedFragment.Args(groupId, groupName))
            return intent
        }
    }

    private lateinit var args: TaskSuggestedFragment.Args

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve credentials.
        val preferences = UserPreferences(this)
        val currentUser = preferences.user
        val apiKey = currentUser.apiKey

        // Parse the incoming intent for the args.
        val parsedArgs = IntentArgsReader.read(
            intent.extras, savedInstanceState,
            "task_suggested_activity_args", TaskSuggestedFragment.Args::class.java
        )

        // Finish activity if we don't have args or credentials.
        if (parsedArgs == null || apiKey.isNullOrBlank()) {
            Logger.warn("onCreate - args is invalid: $parsedArgs, currentUser: $currentUser")
            // Return right after finish so args stays unassigned and no fragment is added for a
            // screen that is closing.
            finish()
            return
        }

        args = parsedArgs

        // On recreation the fragment manager restores the existing fragment, so adding one here
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = TaskSuggestedFragment.newInstance(parsedArgs)
            replaceFragment(fragment)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores args under the intent key so IntentArgsReader can recover them from
        // savedInstanceState after recreation.
        super.onSaveInstanceState(outState.apply { putParcelable("task_suggested_activity_args", args) })
    }
}
