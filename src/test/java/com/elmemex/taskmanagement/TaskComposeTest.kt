package com.elmemex.taskmanagement

import android.app.Activity
import android.widget.EditText
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.pin.settle
import com.elmemex.pin.tap
import com.elmemex.pin.shows
import com.elmemex.pin.textView
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.elmemex.taskmanagement.create.TaskCreateActivity
import com.elmemex.taskmanagement.datepicker.TaskDatePickerActivity
import com.elmemex.taskmanagement.users.TaskUserSelection
import com.elmemex.taskmanagement.users.TaskUserSelectionActivity
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import unnamed.toCalendarDay

/** Starts the screen that [screen] started for a result, acts on it with [act], and hands its result back. */
fun <T : Activity> Activity.answer(type: Class<T>, act: (T) -> Unit) {
    val request = waitFor("a screen started for a result") { shadowOf(this).nextStartedActivityForResult }
    assertEquals(type.name, request.intent.component?.className)
    val other = Robolectric.buildActivity(type, request.intent).setup().get()
    act(other)
    settle()
    shadowOf(this).receiveResult(request.intent, shadowOf(other).resultCode, shadowOf(other).resultIntent)
    settle()
}

/** Taps the date field [fieldId] and picks the day [days] from today in the date picker it opens. */
fun Activity.pickDueDate(fieldId: Int, days: Long) {
    findViewById<EditText>(fieldId).performClick()
    answer(TaskDatePickerActivity::class.java) { picker ->
        picker.findViewById<MaterialCalendarView>(R.id.task_date_picker_view_date_picker).selectedDate = LocalDate.now().plusDays(days).toCalendarDay()
        picker.findViewById<android.view.View>(R.id.task_date_picker_view_save_button).performClick()
    }
}

/** Creating a task: its form, the due date and assignee pickers, and what the server stores. */
@RunWith(RobolectricTestRunner::class)
class TaskComposeTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    private fun storedTask(title: String) = StubServer.data!!.getAsJsonArray("tasks").map { it.asJsonObject }.firstOrNull { it["title"].asString == title }

    /** A task with a title, a due date in three days and Cara as its assignee reaches the server. */
    @Test
    fun creatingATaskWithADueDateAndAnAssignee() {
        signIn()
        val screen = Robolectric.buildActivity(TaskCreateActivity::class.java, TaskCreateActivity.Factory.createIntent(app, 41, "Downtown Store")).setup().get()
        screen.findViewById<EditText>(R.id.task_create_view_title_edittext).setText("Water the plants")
        screen.pickDueDate(R.id.task_create_view_date_edittext, 3)
        screen.findViewById<android.view.View>(R.id.task_assignment_selection_view_container).performClick()
        screen.answer(TaskUserSelectionActivity::class.java) { users ->
            users.tap("Cara Nguyen")
            users.findViewById<android.view.View>(R.id.task_user_selection_view_footer_button).performClick()
        }
        screen.findViewById<android.view.View>(R.id.task_create_view_action_button).performClick()
        val task = waitFor("the task on the server") { storedTask("Water the plants") }
        assertEquals(3, task["due_in_days"].asInt)
        assertEquals(listOf("1003"), task.getAsJsonArray("assigned_user_ids").map { it.asString })
        assertEquals("individuals", task["assignment_type"].asString)
        assertEquals("1001", task["created_by"].asString)
        waitFor("the create screen to close") { screen.isFinishing.takeIf { it } }
    }

    /** Without an assignment the form can't be sent: the button stays off and nothing reaches the server. */
    @Test
    fun aTaskNeedsATitleAndAnAssignment() {
        signIn()
        val screen = Robolectric.buildActivity(TaskCreateActivity::class.java, TaskCreateActivity.Factory.createIntent(app, 41, "Downtown Store")).setup().get()
        screen.findViewById<EditText>(R.id.task_create_view_title_edittext).setText("Mop the floor")
        settle()
        val button = screen.findViewById<android.view.View>(R.id.task_create_view_action_button)
        assertEquals(false, button.isEnabled)
        button.performClick()
        settle()
        assertEquals(null, storedTask("Mop the floor"))
    }

    /** The assignee picker: members found by name; "assign to all" (offered when creating) leaves the task for everyone. */
    @Test
    fun theAssigneePickerSearchesAndAssignsToAll() {
        signIn()
        val args = unnamed.TaskUserSelectionArgs(groupId = 41, assignedUsers = TaskUserSelection.EmptySelection, isSingleSelectOnly = false)
        val picker = Robolectric.buildActivity(TaskUserSelectionActivity::class.java, unnamed.TaskUserSelectionContract().createIntent(app, args)).setup().get()
        picker.textView("Ben Okafor")
        picker.findViewById<com.elmemex.common.view.search.SearchInputView>(R.id.task_user_selection_view_searchview).setQueryImmediately("nguy")
        picker.textView("Cara Nguyen")
        waitFor("the search's answer") { picker.takeUnless { picker.shows("Ben Okafor") } }
        picker.tap(unnamed.LocalizedStrings.getTasksAssignToAllLabel())
        val response = unnamed.TaskUserSelectionContract().parseResult(shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(TaskUserSelection.UnassignedSelection, response?.assignedUsers)
    }
}

/** Editing and deleting a task from its edit screen, as the detail's Edit menu opens it. */
@RunWith(RobolectricTestRunner::class)
class TaskEditTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    private fun editScreen(taskId: Int): com.elmemex.taskmanagement.edit.TaskEditActivity {
        val task = unnamed.TaskDetailLoader.create(taskId).fetchTask().blockingGet().task
        val intent = com.elmemex.taskmanagement.edit.TaskEditActivity.createIntent(app, 41, taskId, "Downtown Store", unnamed.TaskComposeState.from(task))
        return Robolectric.buildActivity(com.elmemex.taskmanagement.edit.TaskEditActivity::class.java, intent).setup().get()
    }

    /** A new title and due date are saved on the server, and the screen closes. */
    @Test
    fun editingATask() {
        signIn()
        val screen = editScreen(603)
        screen.findViewById<EditText>(R.id.task_edit_view_title_edittext).setText("Log the fridge temperatures")
        screen.pickDueDate(R.id.task_edit_view_date_edittext, 1)
        screen.findViewById<android.view.View>(R.id.task_edit_view_action_button).performClick()
        waitFor("the new title on the server") { storedTask(603)?.takeIf { it["title"].asString == "Log the fridge temperatures" } }
        assertEquals(1, storedTask(603)!!["due_in_days"].asInt)
        waitFor("the edit screen to close") { screen.isFinishing.takeIf { it } }
    }

    /** Delete asks first (a one-off task is not said to repeat); then the task is gone from the server and the group's list opens. */
    @Test
    fun deletingATask() {
        signIn()
        val screen = editScreen(605)
        screen.findViewById<android.view.View>(R.id.task_edit_view_delete_button).performClick()
        assertEquals(true, com.elmemex.pin.dialogShows(unnamed.LocalizedStrings.getDeleteAlertMessage()))
        com.elmemex.pin.tapInDialog(unnamed.LocalizedStrings.getDeleteButtonTitle())
        waitFor("the task to be deleted") { storedTask(605)?.let { null } ?: true }
        assertEquals(com.elmemex.taskmanagement.list.TaskListActivity::class.java.name, screen.nextScreen().component?.className)
    }

    /** Only the task's creator or a manager may edit it: another member is refused and told so. */
    @Test
    fun editingSomeoneElsesTaskIsRefused() {
        signIn("cara.nguyen@demo-stores.example", "meadow-08")
        val screen = editScreen(602)
        screen.findViewById<EditText>(R.id.task_edit_view_title_edittext).setText("Restock everything")
        screen.findViewById<android.view.View>(R.id.task_edit_view_action_button).performClick()
        waitFor("an error dialog") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertEquals("Restock the shelves", storedTask(602)!!["title"].asString)
        assertEquals(false, screen.isFinishing)
    }
}



/** Verifying a task with a photo and a caption, as the list, detail and completion lists start it. */
@RunWith(RobolectricTestRunner::class)
class TaskPhotoVerificationTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    /** The screen with the photo the user picked (kept by the file store, as the task list keeps it). */
    private fun verificationScreen(taskId: Int): com.elmemex.taskmanagement.verification.TaskPhotoVerificationActivity {
        com.elmemex.util.ImageFileStore().saveBitmap(
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888),
            com.elmemex.util.ImageFileStore.FileType.TASK_VERIFICATION_PHOTO)
        val intent = unnamed.TaskPhotoVerificationContract().createIntent(app, unnamed.TaskPhotoVerificationInput(taskId, 41, 1001))
        return Robolectric.buildActivity(com.elmemex.taskmanagement.verification.TaskPhotoVerificationActivity::class.java, intent).setup().get()
    }

    /** The photo is uploaded, then the task is completed with it and the caption; the screen answers the task. */
    @Test
    fun verifyingATaskWithAPhotoAndACaption() {
        signIn()
        val screen = verificationScreen(604)
        screen.findViewById<EditText>(R.id.task_compose_view_message_edit_text).setText("Window done, see photo")
        settle()
        screen.findViewById<android.view.View>(R.id.task_compose_view_send_button).performClick()
        waitFor("the completion on the server") { storedTask(604)!!.getAsJsonArray("completions").takeIf { it.size() == 1 } }
        val entry = StubServer.data!!.getAsJsonArray("task_timeline").last().asJsonObject
        assertEquals(604, entry["task_id"].asInt)
        assertEquals("Window done, see photo", entry.getAsJsonObject("data")["comment"].asString)
        val upload = StubServer.data!!.getAsJsonArray("media_uploads").last().asJsonObject
        assertEquals(listOf(upload["url"].asString), entry.getAsJsonObject("data").getAsJsonArray("photo_urls").map { it.asString })
        waitFor("the screen to answer") { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** A task that takes no photo refuses one: the error is shown and nothing is completed. */
    @Test
    fun aTaskWithoutPhotoVerificationRefusesAPhoto() {
        signIn()
        val screen = verificationScreen(602)
        screen.findViewById<android.view.View>(R.id.task_compose_view_send_button).performClick()
        waitFor("an error dialog") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !is unnamed.LoadingDialog } }
        assertEquals(listOf("1003"), completionsOf(602))
        assertEquals(false, screen.isFinishing)
    }
}

/** Starting a task from a group's suggestions, as the task list's menu opens them. */
@RunWith(RobolectricTestRunner::class)
class TaskSuggestionTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    /** A suggestion opens the create form filled from it; created, the task keeps its suggestion, days and assignment. */
    @Test
    fun creatingATaskFromASuggestion() {
        signIn()
        val list = Robolectric.buildActivity(com.elmemex.taskmanagement.suggested.TaskSuggestedActivity::class.java,
            com.elmemex.taskmanagement.suggested.TaskSuggestedActivity.Factory.createIntent(app, 41, "Downtown Store")).setup().get()
        list.textView("Check the first-aid kit")
        list.tap("Clean the coffee machine")
        val intent = list.nextScreen()
        assertEquals(TaskCreateActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(TaskCreateActivity::class.java, intent).setup().get()
        assertEquals("Clean the coffee machine", screen.findViewById<EditText>(R.id.task_create_view_title_edittext).text.toString())
        screen.findViewById<android.view.View>(R.id.task_create_view_action_button).performClick()
        val task = waitFor("the task on the server") {
            StubServer.data!!.getAsJsonArray("tasks").map { it.asJsonObject }.firstOrNull { it["title"].asString == "Clean the coffee machine" }
        }
        assertEquals(901, task["suggested_task_id"].asInt)
        assertEquals("unassigned", task["assignment_type"].asString)
        assertEquals(listOf(1, 3, 5), task.getAsJsonArray("recurs_on_days").map { it.asInt })
    }
}
