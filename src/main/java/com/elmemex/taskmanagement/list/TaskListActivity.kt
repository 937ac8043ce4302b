/*
 * Hosts the task list screen for one group. createIntent packs a group id and name into a
 * TaskListArgs parcelable under one extras key. onCreate reads it back from the intent or the
 * saved state, and closes the activity when the args are missing or the stored user has no API
 * key. The same key string is used for writing, reading and saving, so all three must stay in
 * step.
 */
package com.elmemex.taskmanagement.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.UserPreferences

class TaskListActivity: BaseToolbarFragmentActivity() {

    // ********************************************************************************
    // region Private Params
    // ********************************************************************************
    private lateinit var args: TaskListFragment.TaskListArgs
    // endregion


    // ********************************************************************************
    // region Activity Methods
    // ********************************************************************************
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val user = UserPreferences(this).user
        val apiKey = user.apiKey
        val args = IntentArgsReader.readParcelable(
            intent.extras,
            savedInstanceState,
            "task_list_activity_args",
            TaskListFragment.TaskListArgs::class.java
        )

        // A null or blank API key ends the screen before any fragment is created, and the log line
        // records both values.
        if (args == null || apiKey.isNullOrBlank()) {
            Logger.log("onCreate - args is invalid: $args, currentUser: $user")
            finish()
            return
        } else {
            this.args = args
        }

        // Only on first creation: after recreation the fragment manager brings back the existing
        // fragment, and replacing it again would start it fresh.
        if (savedInstanceState == null) {
            replaceFragment(TaskListFragment.newInstance(this.args))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("task_list_activity_args", args)
        super.onSaveInstanceState(outState)
    }
    // endregion


    // ********************************************************************************
    // region Companion
    // ********************************************************************************
    companion object {
        val launcher get() = this

        // Factory method that returns an intent instance to launch this activity.
        fun createIntent(context: Context, groupId: Int, groupName: String): Intent {
            return Intent(context, TaskListActivity::class.java).apply {
                val args = TaskListFragment.TaskListArgs(groupId, groupName)
                putExtra("task_list_activity_args", args)
            }
        }
    }
    // endregion
}
