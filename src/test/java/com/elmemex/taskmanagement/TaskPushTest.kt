package com.elmemex.taskmanagement

import com.elmemex.MainActivity
import com.elmemex.taskmanagement.detail.TaskDetailActivity
import com.elmemex.taskmanagement.detail.TaskDetailFragment
import com.elmemex.taskmanagement.list.TaskListActivity
import com.urbanairship.push.PushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AssignmentType
import unnamed.TaskPushNotificationAction
import unnamed.TasksNewAssignmentNotificationData

/** The "new task assigned" push: what it reads from the push and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class TaskPushTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun push(vararg extras: Pair<String, String>) =
        TasksNewAssignmentNotificationData.create(7, PushMessage(mapOf(PushMessage.EXTRA_ALERT to "Ana assigned you a task", *extras)))

    /** Opening it starts the main screen on the More tab, the group's task list, then the task. */
    @Test
    fun openingThePushBuildsItsBackStack() {
        val data = push("notification_type" to "tasks_new_assignment", "task_group_id" to "41", "task_id" to "603", "task_assignment_type" to "individuals")
        TaskPushNotificationAction().onOpen(data)
        // Robolectric hands back the started screens last first: the back stack is their reverse.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        assertEquals(listOf(MainActivity::class.java.name, TaskListActivity::class.java.name, TaskDetailActivity::class.java.name),
            started.map { it.component?.className })
        assertEquals(MainActivity.moreTabIndex, started[0].getIntExtra("main_tab_index", -1))
        val detail = started[2].getParcelableExtra<TaskDetailFragment.Args>("task_detail_activity_args")!!
        assertEquals(Triple(41, 603, AssignmentType.INDIVIDUALS), Triple(detail.groupId, detail.taskId, detail.taskAssignmentType))
        assertEquals(TaskDetailFragment.Source.NEW_ASSIGNMENT_PUSH_NOTIFICATION, detail.source)
    }

    /** A push without its task opens only the main screen; only a complete new-assignment push is a valid one. */
    @Test
    fun anIncompletePushOpensOnlyTheMainScreen() {
        val partial = push("notification_type" to "tasks_new_assignment", "task_group_id" to "41")
        assertFalse(partial.hasValidAssignment())
        TaskPushNotificationAction().onOpen(partial)
        assertEquals(listOf(MainActivity::class.java.name), generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList())
        assertTrue(push("action" to "tasks_new_assignment", "task_group_id" to "41", "task_id" to "603", "task_assignment_type" to "all").hasValidAssignment())
        assertFalse(push("notification_type" to "tasks_new_assignment", "task_group_id" to "41", "task_id" to "603", "task_assignment_type" to "someday").hasValidAssignment())
        assertEquals("Ana assigned you a task", partial.message)
    }
}
