/*
 * Handles a push notification about a new task assignment. Dismiss and display are only logged;
 * opening builds a back stack of activity intents that are started together. The stack always
 * begins with the main screen on its more tab in a fresh task. The task list and task detail
 * screens are added only when the payload carries a group, a task and an assignment type.
 */
package unnamed

import android.content.Intent
import com.elmemex.MainActivity
import com.elmemex.taskmanagement.detail.TaskDetailActivity
import com.elmemex.taskmanagement.list.TaskListActivity

class TaskPushNotificationAction : PushNotificationAction<TasksNewAssignmentNotificationData>() {

    override fun onDismiss(pushData: TasksNewAssignmentNotificationData) {
        Logger.log("dismissPushNotificationAction: $pushData")
    }

    override fun onDisplay(pushData: TasksNewAssignmentNotificationData) {
        Logger.log("displayPushNotificationAction: $pushData")
    }

    override fun getNotificationType(pushData: TasksNewAssignmentNotificationData) = EventParams.PushType.TasksNewAssignment

    override fun onOpen(pushData: TasksNewAssignmentNotificationData) {
        Logger.log("onPushNotificationAction: $pushData")

        // Create the MainActivity intent.
        val intents = mutableListOf<Intent>()
        // NEW_TASK with CLEAR_TASK on the first intent replaces any existing task, so the
        // following intents stack on top of a fresh main screen.
        MainActivity.launcher.createIntent(context, MainActivity.launcher.moreTabIndex).let { intent ->
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intents.add(intent)
        }

        // Create the task list and task detail intents.
        val returnTo: String? = LocalizedStrings.getTasksMoreTabItemWithCount(0)
        // If any of the three values is missing, the user lands only on the main screen.
        if (pushData.groupId != null && pushData.taskId != null && pushData.taskAssignmentType != null) {
            TaskListActivity.launcher.createIntent(context, pushData.groupId, returnTo!!).let { intent ->
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intents.add(intent)
            }

            TaskDetailActivity.launcher.createIntent(context, pushData.groupId, pushData.taskId, pushData.taskAssignmentType, returnTo).let { intent ->
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intents.add(intent)
            }
        }

        // The intents open in list order, so the last one (task detail, when present) is shown
        // with the others behind it for back navigation.
        context.startActivities(intents.toTypedArray())
    }
}
