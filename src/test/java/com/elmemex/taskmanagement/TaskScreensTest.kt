package com.elmemex.taskmanagement

import android.app.Activity
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.elmemex.taskmanagement.detail.TaskDetailActivity
import com.elmemex.taskmanagement.group.TaskGroupActivity
import com.elmemex.taskmanagement.list.TaskListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import unnamed.AssignmentType

/** The task screens as a signed-in user reaches them: groups, a group's list, a task's detail, completing. */
@RunWith(RobolectricTestRunner::class)
class TaskScreensTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    private fun <T : Activity> open(type: Class<T>, intent: android.content.Intent) = Robolectric.buildActivity(type, intent).setup().get()

    /** The groups list with the tasks due in each; a tap opens that group's task list. */
    @Test
    fun groupsOpenATaskList() {
        signIn()
        val screen = open(TaskGroupActivity::class.java, TaskGroupActivity.createIntent(app))
        screen.textView("Bakery Team")
        screen.tap("Downtown Store")
        val list = screen.nextScreen()
        assertEquals(TaskListActivity::class.java.name, list.component?.className)
    }

    /** A member of one group goes straight to its task list. */
    @Test
    fun withOneGroupTheListOpensAtOnce() {
        // Ben, in Downtown Store alone, vetted for this test so that the gates let him in.
        val ben = StubServer.data!!.getAsJsonArray("users").map { it.asJsonObject.getAsJsonObject("user") }.first { it["id"].asString == "1002" }
        ben.addProperty("vetted_state", 1)
        try {
            signIn("ben.okafor@demo-stores.example", "harbour-17")
            val screen = open(TaskGroupActivity::class.java, TaskGroupActivity.createIntent(app))
            assertEquals(TaskListActivity::class.java.name, screen.nextScreen().component?.className)
            assertTrue(waitFor("the groups screen to finish") { screen.isFinishing.takeIf { it } })
        } finally {
            ben.addProperty("vetted_state", 0)
        }
    }

    /** A group's list shows its tasks by due date; the row's toggle completes a task, and the server records it. */
    @Test
    fun completingATaskFromItsRow() {
        signIn()
        val screen = open(TaskListActivity::class.java, TaskListActivity.createIntent(app, 41, "Downtown Store"))
        screen.textView("Today")
        screen.textView("Restock the shelves")
        screen.tap("Count the tills", R.id.task_list_item_view_completion_click_region)
        waitFor("the completion on the server") { completionsOf(601).takeIf { it == listOf("1001") } }
    }

    /** A task's detail shows it with its timeline; its button completes it, and the server records it. */
    @Test
    fun completingATaskFromItsDetail() {
        signIn()
        val screen = open(TaskDetailActivity::class.java,
            TaskDetailActivity.createTaskListIntent(app, 42, 632, AssignmentType.UNASSIGNED, "Bakery Team"))
        screen.textView("Label the cakes")
        screen.findViewById<android.view.View>(R.id.task_detail_content_view_mark_complete_button).performClick()
        waitFor("the completion on the server") { completionsOf(632).takeIf { it == listOf("1001") } }
    }

    /** A manager undoes an assignee's completion from the task's detail, and the server records it. */
    @Test
    fun undoingAnAssigneesCompletionFromTheDetail() {
        signIn()
        unnamed.TaskListRepository.create().execute(613, 1003).blockingGet()
        val screen = open(TaskDetailActivity::class.java,
            TaskDetailActivity.createTaskListIntent(app, 41, 613, AssignmentType.INDIVIDUALS, "Downtown Store"))
        screen.tap("Cara Nguyen", R.id.task_individual_completion_selection_imageview)
        com.elmemex.pin.tapInDialog(unnamed.LocalizedStrings.getTasksMarkAsIncompletePromptButton())
        waitFor("the undo on the server") { completionsOf(613).takeIf { it.isEmpty() } }
    }
}
