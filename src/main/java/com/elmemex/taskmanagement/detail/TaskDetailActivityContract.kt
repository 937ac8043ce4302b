/*
 * Lets a caller start the task detail screen for a result and read back checklist response args.
 * Intents are always built through the task list factory, and the result is read from the returned
 * intent's extras.
 */
package com.elmemex.taskmanagement.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import unnamed.IntentArgsReader
import androidx.activity.result.contract.ActivityResultContract

class TaskDetailActivityContract :
    ActivityResultContract<TaskDetailFragment.TaskDetailArgs, TaskDetailFragment.ChecklistResponseArgs?>() {

    // region ResultContract<TaskDetailArgs, ChecklistResponseArgs>
    override fun createIntent(context: Context, input: TaskDetailFragment.TaskDetailArgs): Intent {
        // input.source is not used, so every launch through this contract carries Source
        // TASK_LIST_ACTIVITY whatever the caller put in the args.
        return TaskDetailActivity.createTaskListIntent(
            context,
            input.groupId,
            input.taskId,
            input.taskAssignmentType,
            input.groupName
        )
    }

    /**
     * resultCode is ignored; a null intent or an intent without extras gives null, and otherwise
     * the value under the response key is returned.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): TaskDetailFragment.ChecklistResponseArgs? {
        // Get extras from the intent, if available.
        val extras: Bundle? = intent?.extras
        return extras?.let {
            IntentArgsReader.readExtra(
                it,
                "task_detail_checklist_response_key",
                TaskDetailFragment.ChecklistResponseArgs::class.java
            )
        }
    }
    // endregion
}
