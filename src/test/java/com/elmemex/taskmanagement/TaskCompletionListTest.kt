/*
 * Drives the two task completion list screens under Robolectric after a sign-in, and checks
 * results through the completions the server stored, read with completionsOf. Each test builds its
 * activity from createIntent with a group, a task and the permission and photo flags. It then
 * waits for a known name before tapping, since rows load after setup. Tapping a row's selection
 * image changes that user's completion. The stored change is not immediate, so tests poll with
 * waitFor and then settle before inspecting the screen again.
 */
package com.elmemex.taskmanagement

import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.pin.rowShows
import com.elmemex.pin.settle
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.elmemex.taskmanagement.completionsummary.TaskUserCompletionListActivity
import com.elmemex.taskmanagement.completionsummary.TaskUserSingleCompletionListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.LocalizedStrings

/** A task's completion lists: who completed it and who has not, and completing it for someone else. */
@RunWith(RobolectricTestRunner::class)
class TaskCompletionListTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    /** A manager sees the complete side, switches to the incomplete side and completes the task for Ben. */
    @Test
    fun completingATaskForAnotherUser() {
        signIn()
        // canChangeCompletionForOthers is true, so the signed-in user may select other users'
        // rows; photo verification is off.
        val intent = TaskUserCompletionListActivity.createIntent(app, groupId = 41, taskId = 602, canChangeCompletionForOthers = true, isPhotoVerificationRequired = false)
        val screen = Robolectric.buildActivity(TaskUserCompletionListActivity::class.java, intent).setup().get()
        // Waiting for Cara's row makes sure the complete side has loaded before switching to the
        // incomplete side.
        screen.textView("Cara Nguyen")
        screen.tap(LocalizedStrings.getTasksIncompleteLabel())
        screen.textView("Ben Okafor")
        assertTrue(screen.rowShows("Ana Lopez", "Ana Lopez"))
        // The tap goes to the selection image in Ben's row, not to his name, because that image is
        // what changes his completion.
        screen.tap("Ben Okafor", R.id.task_user_completion_selection_imageview)
        // The lambda yields null until "1002" is among the stored ids, which keeps waitFor
        // polling.
        waitFor("Ben's completion on the server") { completionsOf(602).takeIf { "1002" in it } }
        settle()
        // Once the completion is stored and the screen has settled, Ben's row is expected to be
        // gone from the incomplete side.
        assertEquals(false, screen.rowShows("Ben Okafor", "Ben Okafor"))
    }

    /** A task that one assignee completes once: the viewer completes it for one of them, and the list closes. */
    @Test
    fun completingAnUnassignedIndividualsTaskOnSomeonesBehalf() {
        signIn()
        // Positional arguments: group 42, task 633, and true for changing others' completions.
        val intent = TaskUserSingleCompletionListActivity.createIntent(app, 42, 633, true, isPhotoVerificationRequired = false)
        val screen = Robolectric.buildActivity(TaskUserSingleCompletionListActivity::class.java, intent).setup().get()
        screen.textView("Ana Lopez")
        screen.tap("Cara Nguyen", R.id.task_user_completion_selection_imageview)
        // Exact equality checks that Cara's id is the only completion stored for the task.
        waitFor("Cara's completion on the server") { completionsOf(633).takeIf { it == listOf("1003") } }
        waitFor("the list to close") { screen.isFinishing.takeIf { it } }
    }

    /** Without the managers' permission only one's own row can be changed. */
    @Test
    fun othersRowsCannotBeChangedWithoutThePermission() {
        // Cara signs in, and the intent below denies her any change to others' completions.
        signIn("cara.nguyen@demo-stores.example", "meadow-08")
        val intent = TaskUserCompletionListActivity.createIntent(app, groupId = 41, taskId = 612, canChangeCompletionForOthers = false, isPhotoVerificationRequired = false)
        val screen = Robolectric.buildActivity(TaskUserCompletionListActivity::class.java, intent).setup().get()
        screen.tap(LocalizedStrings.getTasksIncompleteLabel())
        screen.textView("Ana Lopez")
        // Walks up from the name's text view to the first ancestor holding a selection image, then
        // reports whether that image is visible; visibility is what marks a row as changeable.
        fun selectable(name: String) = screen.textView(name).let { generateSequence<android.view.View>(it) { v -> v.parent as? android.view.View }
            .first { v -> v.findViewById<android.view.View>(R.id.task_user_completion_selection_imageview) != null } }
            .findViewById<android.view.View>(R.id.task_user_completion_selection_imageview).visibility == android.view.View.VISIBLE
        assertEquals(false, selectable("Ana Lopez"))
        // Cara's own row stays changeable without the permission.
        assertEquals(true, selectable("Cara Nguyen"))
    }
}
