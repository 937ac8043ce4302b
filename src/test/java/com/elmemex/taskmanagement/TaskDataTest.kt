package com.elmemex.taskmanagement

import com.elmemex.ServerStandInTest
import com.elmemex.registration.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer
import unnamed.ApiException
import unnamed.AssignmentType
import unnamed.ChecklistRepository
import unnamed.ChecklistTaskListRepository
import unnamed.GroupTaskRepository
import unnamed.TaskCompletionLoader
import unnamed.TaskListRepository
import unnamed.TaskRepository
import unnamed.TaskRepository2
import unnamed.TaskSuggestionsRepository

/** The task data the screens rest on: the server's groups, tasks, checklists and timeline, and its completion rules. */
/** Task [id] as the server stand-in stores it, if it is there. */
internal fun storedTask(id: Int) = StubServer.data!!.getAsJsonArray("tasks").map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }

/** The users who completed task [taskId], as the server stand-in stores them. */
internal fun completionsOf(taskId: Int) = storedTask(taskId)!!.getAsJsonArray("completions").map { it.asJsonObject["user_id"].asString }

@RunWith(RobolectricTestRunner::class)
class TaskDataTest : ServerStandInTest() {

    /** A member's groups with the tasks they still have due; a group's tasks of every assignment type, by filter. */
    @Test
    fun groupsAndTheirTasks() {
        signIn()
        val groups = TaskSuggestionsRepository.create().getSuggestions(1).blockingGet()
        assertEquals("Task Groups", groups.filterText)
        assertEquals(listOf("Downtown Store" to 5, "Bakery Team" to 1), groups.taskGroups.map { it.name to it.tasksDue })

        val due = ChecklistRepository.create(41).execute(false).blockingGet().tasks
        assertEquals(listOf(601, 602, 603, 604), due.map { it.id })
        assertEquals(AssignmentType.entries.filter { it != AssignmentType.UNKNOWN }.toSet(), due.map { it.assignmentType }.toSet())
        // The mats were done two days ago: only with the past completions.
        assertEquals(listOf(601, 602, 603, 604, 605), ChecklistRepository.create(41).execute(true).blockingGet().tasks.map { it.id })
        assertTrue(GroupTaskRepository.create(41).execute().blockingGet().isAvailable)
        assertFalse(GroupTaskRepository.create(42).execute().blockingGet().isAvailable)
    }

    /** Checklists page with their counts; a checklist's tasks are the viewer's, the others only counted. */
    @Test
    fun checklistsAndTheirTasks() {
        signIn("cara.nguyen@demo-stores.example", "meadow-08")
        val page = TaskRepository2.create(41).execute(1).blockingGet()
        assertEquals(2, page.totalCount)
        assertEquals(listOf(Triple("Opening checklist", 1, 3), Triple("Closing checklist", 0, 1)),
            page.checklists.map { Triple(it.title, it.completedCount, it.totalCount) })
        assertEquals(null, page.paginationData.nextPage)
        assertEquals("Opening checklist", ChecklistRepository.create(41, 701).fetchChecklist().blockingGet().checklist.title)

        signIn()
        val tasks = ChecklistTaskListRepository.create(41, 701).fetchTasks().blockingGet()
        assertEquals(listOf(611, 612), tasks.tasks.map { it.id })
        assertEquals(1 to 0, tasks.otherIncompleteCount to tasks.otherCompleteCount)
    }

    /** Marking complete and incomplete is stored with the timeline entry; a task for anyone takes one completion. */
    @Test
    fun completingAndUndoingATask() {
        signIn()
        val done = TaskListRepository.create().execute(601, 1001).blockingGet().task
        assertTrue(done.isCompleteForAssignment())
        assertEquals(listOf("1001"), completionsOf(601))
        val again = runCatching { TaskListRepository.create().execute(601, 1002).blockingGet() }.exceptionOrNull()
        assertEquals(409, (again?.cause as ApiException).code)

        assertFalse(TaskRepository.create().execute(601, 1001).blockingGet().task.isCompleteForAssignment())
        assertEquals(emptyList<String>(), completionsOf(601))
        val newest = TaskCompletionLoader.create(601).retrieveBefore(null, 2).blockingGet().entries
        assertEquals(listOf("marked_complete", "marked_incomplete"), newest.map { it.type.value })
    }

    /** The timeline pages: the entries before one (the nearest), or after one. */
    @Test
    fun timelinePages() {
        signIn()
        val loader = TaskCompletionLoader.create(601)
        assertEquals(listOf(801L, 802L), loader.retrieveBefore(803, 20).blockingGet().entries.map { it.id })
        assertEquals(listOf(803L, 804L), loader.retrieveAfter(802, 2).blockingGet().entries.map { it.id })
        assertEquals(listOf(802L, 803L), loader.retrieveBefore(804, 2).blockingGet().entries.map { it.id })
    }
}
