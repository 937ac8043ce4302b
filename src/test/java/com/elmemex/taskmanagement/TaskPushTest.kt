package com.elmemex.taskmanagement

import com.elmemex.MainActivity
import com.urbanairship.push.PushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.TaskPushNotificationAction
import unnamed.TasksNewAssignmentNotificationData

/** The "new task assigned" push: what it reads from the push and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class TaskPushTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun push(vararg extras: Pair<String, String>) =
        TasksNewAssignmentNotificationData.create(7, PushMessage(mapOf(PushMessage.EXTRA_ALERT to "Ana assigned you a task", *extras)))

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
