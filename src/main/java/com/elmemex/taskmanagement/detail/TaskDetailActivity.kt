/*
 * Builds launch intents for the task detail screen and hosts its fragment. Every factory funnels
 * into createIntent, which packs the ids, the assignment type, the group name and a Source into
 * one TaskDetailArgs under a single extra key. onCreate reads that bundle back and finishes the
 * activity on bad input. onSaveInstanceState writes the bundle under the same key so that a
 * recreated activity can read it again. NewAssignment and the launcher property give a second
 * route to the push-notification factory.
 */
package com.elmemex.taskmanagement.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import unnamed.AssignmentType
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.UserPreferences

/**
 * Activity for displaying task details
 */
class TaskDetailActivity : BaseToolbarFragmentActivity() {

    companion object {
        /** The new-assignment push's factory ([createNewAssignmentIntent]). */
        val launcher get() = NewAssignment

        /**
         * Shared builder behind the three public factories; the extra key used here must stay
         * equal to the one read in onCreate and written in onSaveInstanceState.
         */
        fun createIntent(
            context: Context,
            groupId: Int,
            taskId: Int,
            taskAssignmentType: AssignmentType,
            groupName: String,
            source: TaskDetailFragment.Source
        ): Intent {
            val intent = Intent(context, TaskDetailActivity::class.java)
            intent.putExtra("task_detail_activity_args",
                TaskDetailFragment.TaskDetailArgs(groupId, taskId, taskAssignmentType, groupName, source))
            return intent
        }

        /**
         * Create intent for showing a task assignment from a new assignment push notification
         */
        fun createNewAssignmentIntent(
            context: Context,
            groupId: Int,
            taskId: Int,
            taskAssignmentType: AssignmentType,
            groupName: String
        ): Intent {
            // The three factories differ only in the Source they pass, so the entry point a caller
            // picks decides which Source the fragment receives.
            return createIntent(context, groupId, taskId, taskAssignmentType, groupName,
                TaskDetailFragment.Source.NEW_ASSIGNMENT_PUSH_NOTIFICATION)
        }

        /**
         * Create intent for showing task details from the task checklist detail screen.
         */
        fun createChecklistDetailIntent(
            context: Context,
            groupId: Int,
            taskId: Int,
            taskAssignmentType: AssignmentType,
            groupName: String
        ): Intent {
            return createIntent(context, groupId, taskId, taskAssignmentType, groupName,
                TaskDetailFragment.Source.TASK_CHECKLIST_DETAIL_ACTIVITY)
        }

        /**
         * Create intent for showing task details from the Task List
         */
        fun createTaskListIntent(
            context: Context,
            groupId: Int,
            taskId: Int,
            taskAssignmentType: AssignmentType,
            groupName: String
        ): Intent {
            return createIntent(context, groupId, taskId, taskAssignmentType, groupName,
                TaskDetailFragment.Source.TASK_LIST_ACTIVITY)
        }
    }

    // Members
    private lateinit var args: TaskDetailFragment.TaskDetailArgs

    // region BaseToolbarFragmentActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Verify args
        val currentUser = UserPreferences(this).getUser()
        // The key is only tested for null or blank below and is not passed on; a user without a
        // key counts as invalid input.
        val token = currentUser.getApiKey()

        // Reads the args from the launch extras or the saved state, both stored under the same key
        // by createIntent and onSaveInstanceState.
        val detailArgs = IntentArgsReader.readArgs(
            intent.extras, savedInstanceState,
            "task_detail_activity_args",
            TaskDetailFragment.TaskDetailArgs::class.java
        )

        // If any of the three checks fails, the activity ends before args is assigned or a
        // fragment is added; for example, an intent built with AssignmentType.UNKNOWN is rejected
        // here.
        if (detailArgs == null ||
            detailArgs.taskAssignmentType == AssignmentType.UNKNOWN ||
            token.isNullOrBlank()
        ) {
            Logger.log(
                "onCreate - " +
                    "args is invalid: " + detailArgs + ", " +
                    "taskAssignmentType: " + detailArgs?.taskAssignmentType + ", " +
                    "currentUser: " + currentUser
            )
            finish()
            return
        }

        // Save args
        args = detailArgs

        // Create fragment
        if (savedInstanceState == null) {
            // Only done on first creation: on recreation the fragment manager restores the earlier
            // fragment, and adding a new one would replace it.
            val fragment = TaskDetailFragment.newInstance(args)
            replaceFragment(fragment)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("task_detail_activity_args", args)
        super.onSaveInstanceState(outState)
    }
    // endregion
}

/** Opens a task that was just assigned (a push): its detail, from the push. */
object NewAssignment {
    /**
     * Delegates straight to createNewAssignmentIntent, so intents built here carry Source
     * NEW_ASSIGNMENT_PUSH_NOTIFICATION.
     */
    fun createIntent(context: android.content.Context, groupId: Int, taskId: Int, taskAssignmentType: unnamed.AssignmentType, groupName: String) =
        TaskDetailActivity.createNewAssignmentIntent(context, groupId, taskId, taskAssignmentType, groupName)
}
