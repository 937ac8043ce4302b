// Stands in for the app's company server (see StubServer.kt): tasks. The task groups a user belongs
// to, a group's tasks and checklists, one task with its timeline, and marking a task complete or
// incomplete for a user (TaskManagementService). Dates in the seed are days (or minutes) from now,
// so that the lists have tasks due today, overdue and coming.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime

private fun taskGroups(data: JsonObject) = data.getAsJsonArray("task_groups").map { it.asJsonObject }
private fun tasks(data: JsonObject) = data.getAsJsonArray("tasks").map { it.asJsonObject }
private fun checklists(data: JsonObject) = data.getAsJsonArray("checklists").map { it.asJsonObject }
private fun JsonObject.ids(name: String) = getAsJsonArray(name).map { it.asString }
private fun JsonObject.completions() = getAsJsonArray("completions").map { it.asJsonObject }

/** May [viewer] change others' completion (the team's managers may). */
private fun manages(viewer: JsonObject) =
    viewer.getAsJsonObject("status")?.getAsJsonObject("permissions")?.get("can_manage_team")?.asBoolean == true

/** Group [groupId] when [viewer] is one of its members; else not found. */
private fun groupOf(data: JsonObject, viewer: JsonObject, groupId: String): JsonObject =
    taskGroups(data).firstOrNull { it["group_id"].asString == groupId && viewer.userId() in it.ids("member_ids") }
        ?: throw HttpError(404, "No task group $groupId")

/** Task [taskId] of a group of [viewer]'s; else not found. */
private fun taskOf(data: JsonObject, viewer: JsonObject, taskId: String): JsonObject =
    tasks(data).firstOrNull { it["id"].asString == taskId }?.also { groupOf(data, viewer, it["group_id"].asString) }
        ?: throw HttpError(404, "No task $taskId")

/** A user as the task DTOs read them (TaskUser). */
private fun taskUser(data: JsonObject, userId: String) = JsonObject().apply {
    val user = accounts(data).first { it.userId() == userId }.user()
    addProperty("id", user["id"].asInt)
    addProperty("first_name", user["first_name"].text())
    addProperty("last_name", user["last_name"].text())
    addProperty("profile_photo_url", absoluteUrl(user["photo_url"].text()))
}

private fun daysFromNow(days: Int) = LocalDate.now().plusDays(days.toLong())
private fun minutesAgo(minutes: Long) = LocalDateTime.now().minusMinutes(minutes).withNano(0).toString()

/** When a stored completion was made: a recorded time, or days ago in the seed. */
private fun completedAt(completion: JsonObject): String =
    completion["completed_at"].text() ?: minutesAgo(completion["days_ago"].asLong * 24 * 60)

/** Whether [task] is done as its assignment type counts it for [viewer] (as the app's Task does). */
private fun isCompleteFor(task: JsonObject, viewer: JsonObject): Boolean {
    val done = task.completions().map { it["user_id"].asString }
    return when (task["assignment_type"].asString) {
        "all" -> viewer.userId() in done
        "individuals" -> if (viewer.userId() in task.ids("assigned_user_ids")) viewer.userId() in done
            else done.size == task.ids("assigned_user_ids").size
        else -> done.isNotEmpty()
    }
}

/** The completion that a task's row and detail show to [viewer] (its completed_by/at). */
private fun shownCompletion(task: JsonObject, viewer: JsonObject): JsonObject? {
    val completions = task.completions()
    return when (task["assignment_type"].asString) {
        "all" -> completions.firstOrNull { it["user_id"].asString == viewer.userId() }
        "individuals" -> completions.firstOrNull { it["user_id"].asString == viewer.userId() }
            ?: completions.takeIf { task.ids("assigned_user_ids").size == 1 }?.firstOrNull()
        else -> completions.firstOrNull()
    }
}

/** [task] as [viewer] reads it (Task): its dates, users, completion and what they may do. */
fun taskJson(data: JsonObject, viewer: JsonObject, task: JsonObject) = JsonObject().apply {
    val type = task["assignment_type"].asString
    val assigned = task.ids("assigned_user_ids")
    val done = task.completions()
    val mine = done.any { it["user_id"].asString == viewer.userId() }
    val assignedToViewer = viewer.userId() in assigned
    val mayDo = when (type) {
        "all" -> true
        "unassigned" -> done.isEmpty()
        "unassigned_individuals" -> done.isEmpty() && (assignedToViewer || manages(viewer))
        else -> assignedToViewer || manages(viewer)
    }
    val shown = shownCompletion(task, viewer)
    addProperty("id", task["id"].asInt)
    addProperty("due_date", daysFromNow(task["due_in_days"].asInt).toString())
    addProperty("title", task["title"].asString)
    addProperty("description", task["description"].text())
    add("created_by", taskUser(data, task["created_by"].asString))
    add("recurs_on_days", task["recurs_on_days"])
    addProperty("completed_at", shown?.let { completedAt(it) })
    add("completed_by", shown?.let { taskUser(data, it["user_id"].asString) })
    addProperty("can_mark_complete", !mine && mayDo)
    addProperty("can_mark_incomplete", if (type == "all") mine else done.isNotEmpty() && (mine || manages(viewer)))
    addProperty("can_change_completion_for_others", manages(viewer))
    val own = task["created_by"].asString == viewer.userId() || manages(viewer)
    addProperty("can_edit", own)
    addProperty("can_delete", own)
    addProperty("suggested_task_id", task["suggested_task_id"]?.takeUnless { it.isJsonNull }?.asInt)
    addProperty("assignment_type", type)
    addProperty("completion_count", done.size)
    addProperty("assigned_to_current_user", assignedToViewer)
    addProperty("assigned_users_count", assigned.size)
    add("assigned_users", JsonArray().apply { assigned.forEach { add(taskUser(data, it)) } })
    addProperty("verification_type", task["verification_type"].asString)
    add("checklist", task["checklist_id"].text()?.let { id ->
        val checklist = checklists(data).first { it["id"].asString == id }
        JsonObject().apply { addProperty("id", checklist["id"].asInt); addProperty("title", checklist["title"].asString) }
    })
}

/** Is [task] one of [viewer]'s own: for everyone, for anyone, or assigned to them. */
private fun isFor(task: JsonObject, viewer: JsonObject) =
    task["assignment_type"].asString in setOf("all", "unassigned") || viewer.userId() in task.ids("assigned_user_ids")

/** [viewer]'s own tasks of group [groupId] due today or before that they have still to do. */
private fun tasksDue(data: JsonObject, viewer: JsonObject, groupId: String) = tasks(data).count {
    it["group_id"].asString == groupId && it["due_in_days"].asInt <= 0 && isFor(it, viewer) && !isCompleteFor(it, viewer)
}

/** A page of the task groups [viewer] belongs to (TaskGroupsResponse), with the tasks due in each. */
fun taskGroupsPage(data: JsonObject, viewer: JsonObject, request: Request): JsonObject {
    val groups = taskGroups(data).filter { viewer.userId() in it.ids("member_ids") }.map { group ->
        JsonObject().apply {
            addProperty("group_id", group["group_id"].asInt)
            addProperty("name", group["name"].asString)
            addProperty("tasks_due", tasksDue(data, viewer, group["group_id"].asString))
        }
    }
    return paged("task_groups", groups, pageOf(request)).apply { addProperty("filter_text", data["task_groups_title"].asString) }
}


/**
 * The tasks of group [groupId] outside checklists (TaskListResponse): those [viewer] has still to
 * do and those done today; with show_past_completions, also those done before today.
 */
fun groupTasks(data: JsonObject, viewer: JsonObject, groupId: String, request: Request): JsonObject {
    groupOf(data, viewer, groupId)
    val showPast = request.query["show_past_completions"] == "true"
    val today = LocalDate.now()
    return JsonObject().apply {
        add("tasks", JsonArray().apply {
            tasks(data).filter { it["group_id"].asString == groupId && it["checklist_id"].text() == null }.filter { task ->
                val doneOn = shownCompletion(task, viewer)?.let { LocalDateTime.parse(completedAt(it)).toLocalDate() }
                !isCompleteFor(task, viewer) || showPast || doneOn == null || !doneOn.isBefore(today)
            }.forEach { add(taskJson(data, viewer, it)) }
        })
    }
}

/** A checklist as [viewer] reads it (Checklist): its dates and how many of its tasks they have done. */
private fun checklistJson(data: JsonObject, viewer: JsonObject, checklist: JsonObject) = JsonObject().apply {
    val own = tasks(data).filter { it["checklist_id"].text() == checklist["id"].asString }
    addProperty("id", checklist["id"].asInt)
    addProperty("title", checklist["title"].asString)
    addProperty("description", checklist["description"].asString)
    addProperty("has_recurrences", checklist["has_recurrences"].asBoolean)
    addProperty("start_date", checklist["start_in_days"].text()?.let { daysFromNow(it.toInt()).toString() })
    addProperty("end_date", checklist["end_in_days"].text()?.let { daysFromNow(it.toInt()).toString() })
    addProperty("completed_count", own.count { isCompleteFor(it, viewer) })
    addProperty("total_count", own.size)
}

/** A page of the checklists of group group_id (PaginatedChecklistResponse). */
fun groupChecklists(data: JsonObject, viewer: JsonObject, request: Request): JsonObject {
    val groupId = request.query["group_id"] ?: throw HttpError(400, "Missing group_id")
    groupOf(data, viewer, groupId)
    val all = checklists(data).filter { it["group_id"].asString == groupId }
    return paged("checklists", all.map { checklistJson(data, viewer, it) }, pageOf(request)).apply {
        add("pagination_data", remove("pagination"))
        addProperty("total_count", all.size)
    }
}

private fun checklistOf(data: JsonObject, viewer: JsonObject, path: String): JsonObject {
    val (groupId, checklistId) = Regex("task_groups/(\\d+)/checklists/(\\d+)").find(path)!!.destructured
    groupOf(data, viewer, groupId)
    return checklists(data).firstOrNull { it["id"].asString == checklistId && it["group_id"].asString == groupId }
        ?: throw HttpError(404, "No checklist $checklistId")
}

/** One checklist (ChecklistResponse). */
fun checklist(data: JsonObject, viewer: JsonObject, path: String) =
    JsonObject().apply { add("checklist", checklistJson(data, viewer, checklistOf(data, viewer, path))) }

/**
 * A checklist's tasks for [viewer] (ChecklistTaskListResponse): those that are theirs to do (for
 * everyone, for anyone, or assigned to them); the others are only counted, incomplete and complete.
 */
fun checklistTasks(data: JsonObject, viewer: JsonObject, path: String): JsonObject {
    val checklist = checklistOf(data, viewer, path)
    val (mine, others) = tasks(data).filter { it["checklist_id"].text() == checklist["id"].asString }.partition { isFor(it, viewer) }
    return JsonObject().apply {
        add("tasks", JsonArray().apply { mine.forEach { add(taskJson(data, viewer, it)) } })
        addProperty("other_incomplete_count", others.count { !isCompleteFor(it, viewer) })
        addProperty("other_complete_count", others.count { isCompleteFor(it, viewer) })
    }
}

/** Whether group [groupId] has suggested tasks (SuggestedTasksResponse). */
fun suggestedTasksAvailable(data: JsonObject, viewer: JsonObject, groupId: String) = JsonObject().apply {
    addProperty("suggested_tasks_available", groupOf(data, viewer, groupId).getAsJsonArray("suggested_tasks").size() > 0)
}

/** One task (TaskResponse). */
fun task(data: JsonObject, viewer: JsonObject, taskId: String) =
    JsonObject().apply { add("task", taskJson(data, viewer, taskOf(data, viewer, taskId))) }

/** Adds an entry of [type] to [task]'s timeline: completion changed for [userId] by [viewer]. */
private fun addTimelineEntry(data: JsonObject, task: JsonObject, type: String, userId: String, viewer: JsonObject) {
    val timeline = data.getAsJsonArray("task_timeline")
    timeline.add(JsonObject().apply {
        addProperty("id", (timeline.maxOfOrNull { it.asJsonObject["id"].asLong } ?: 0) + 1)
        addProperty("task_id", task["id"].asInt)
        addProperty("type", type)
        addProperty("date", minutesAgo(0))
        add("data", JsonObject().apply {
            addProperty("assigned_user_id", userId)
            addProperty("submitting_user_id", viewer.userId())
        })
    })
}

/**
 * Marks task [taskId] complete for user_id, by [viewer] (who needs the managers' permission to do
 * it for someone else); a task that anyone completes once takes one completion. Answers the task.
 */
fun markTaskComplete(data: JsonObject, viewer: JsonObject, taskId: String, form: Map<String, String>): JsonObject {
    val task = taskOf(data, viewer, taskId)
    val userId = form["user_id"] ?: throw HttpError(400, "Missing user_id")
    if (userId != viewer.userId() && !manages(viewer)) throw HttpError(403, "You can't complete tasks for others")
    val completions = task.getAsJsonArray("completions")
    if (task.completions().any { it["user_id"].asString == userId }) throw HttpError(409, "Already complete")
    if (task["assignment_type"].asString.startsWith("unassigned") && completions.size() > 0) throw HttpError(409, "Already complete")
    completions.add(JsonObject().apply {
        addProperty("user_id", userId)
        addProperty("completed_by", viewer.userId())
        addProperty("completed_at", minutesAgo(0))
    })
    addTimelineEntry(data, task, "marked_complete", userId, viewer)
    return JsonObject().apply { add("task", taskJson(data, viewer, task)) }
}

/** Marks task [taskId] incomplete for user [userId], by [viewer]. Answers the task. */
fun markTaskIncomplete(data: JsonObject, viewer: JsonObject, taskId: String, userId: String): JsonObject {
    val task = taskOf(data, viewer, taskId)
    if (userId != viewer.userId() && !manages(viewer)) throw HttpError(403, "You can't change others' tasks")
    val completions = task.getAsJsonArray("completions")
    val completion = completions.firstOrNull { it.asJsonObject["user_id"].asString == userId } ?: throw HttpError(404, "Not complete")
    completions.remove(completion)
    addTimelineEntry(data, task, "marked_incomplete", userId, viewer)
    return JsonObject().apply { add("task", taskJson(data, viewer, task)) }
}

/** A stored timeline entry as the app reads it (TimelineEntry), its users written out. */
private fun timelineEntryJson(data: JsonObject, entry: JsonObject) = JsonObject().apply {
    addProperty("id", entry["id"].asLong)
    addProperty("date", entry["date"].text() ?: minutesAgo(entry["minutes_ago"].asLong))
    addProperty("type", entry["type"].asString)
    val stored = entry.getAsJsonObject("data")
    add("data", JsonObject().apply {
        stored.entrySet().forEach { (name, value) ->
            when {
                name.endsWith("user_id") -> add(name.removeSuffix("_id"), taskUser(data, value.asString))
                name == "photo_urls" -> add(name, JsonArray().apply { value.asJsonArray.forEach { add(absoluteUrl(it.asString)) } })
                else -> add(name, value)
            }
        }
    })
}

/**
 * Up to limit entries of task [taskId]'s timeline, oldest first (TimelinePage): those before
 * before_id, or after after_id; with neither, the newest.
 */
fun timeline(data: JsonObject, viewer: JsonObject, taskId: String, request: Request): JsonObject {
    taskOf(data, viewer, taskId)
    val limit = request.query["limit"]?.toIntOrNull() ?: 20
    val entries = data.getAsJsonArray("task_timeline").map { it.asJsonObject }
        .filter { it["task_id"].asString == taskId }.sortedBy { it["id"].asLong }
    val before = request.query["before_id"]?.toLong()
    val after = request.query["after_id"]?.toLong()
    val page: List<JsonElement> = when {
        after != null -> entries.filter { it["id"].asLong > after }.take(limit)
        before != null -> entries.filter { it["id"].asLong < before }.takeLast(limit)
        else -> entries.takeLast(limit)
    }.map { timelineEntryJson(data, it) }
    return JsonObject().apply { add("entries", JsonArray().apply { page.forEach(::add) }) }
}

/** The ids of [ids] that are members of [group]; anyone else is refused. */
private fun memberIds(group: JsonObject, ids: List<String>): List<String> =
    ids.onEach { if (it !in group.ids("member_ids")) throw HttpError(422, "User $it is not in the group") }

private fun dueInDays(form: Map<String, String>): Int {
    val due = form["due_date"]?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: throw HttpError(422, "Missing due date")
    return java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), due).toInt()
}

/** May [viewer] change or delete [task] (its creator or a manager; as can_edit says). */
private fun mayChange(task: JsonObject, viewer: JsonObject) = task["created_by"].asString == viewer.userId() || manages(viewer)

/**
 * Creates a task in group [groupId] by [viewer] from the create form's fields (title, description,
 * due_date, days_of_week[], task_template_id, assignment_type, assigned_user_ids[],
 * verification_type). Answers the task.
 */
fun createTask(data: JsonObject, viewer: JsonObject, groupId: String, request: Request): JsonObject {
    val group = groupOf(data, viewer, groupId)
    val form = request.form
    val title = form["title"]?.takeIf { it.isNotBlank() } ?: throw HttpError(422, "Missing title")
    val type = form["assignment_type"]?.takeIf { it in setOf("all", "individuals", "unassigned", "unassigned_individuals") }
        ?: throw HttpError(422, "Unknown assignment type")
    val assigned = memberIds(group, formValues(request, "assigned_user_ids[]"))
    if (type.endsWith("individuals") && assigned.isEmpty()) throw HttpError(422, "No one is assigned")
    val tasks = data.getAsJsonArray("tasks")
    val task = JsonObject().apply {
        addProperty("id", (tasks.maxOfOrNull { it.asJsonObject["id"].asInt } ?: 0) + 1)
        addProperty("group_id", group["group_id"].asInt)
        addProperty("title", title)
        addProperty("description", form["description"]?.takeIf { it.isNotEmpty() })
        addProperty("due_in_days", dueInDays(form))
        add("recurs_on_days", JsonArray().apply { formValues(request, "days_of_week[]").forEach { add(it.toInt()) } })
        addProperty("assignment_type", type)
        addProperty("verification_type", form["verification_type"] ?: "standard")
        add("assigned_user_ids", JsonArray().apply { (if (type.endsWith("individuals")) assigned else emptyList()).forEach { add(it) } })
        addProperty("created_by", viewer.userId())
        addProperty("suggested_task_id", form["task_template_id"]?.toIntOrNull())
        add("checklist_id", null)
        add("completions", JsonArray())
    }
    tasks.add(task)
    val timeline = data.getAsJsonArray("task_timeline")
    timeline.add(JsonObject().apply {
        addProperty("id", (timeline.maxOfOrNull { it.asJsonObject["id"].asLong } ?: 0) + 1)
        addProperty("task_id", task["id"].asInt)
        addProperty("type", "created")
        addProperty("date", minutesAgo(0))
        add("data", JsonObject().apply { addProperty("user_id", viewer.userId()); addProperty("created_by_company", false) })
    })
    return JsonObject().apply { add("task", taskJson(data, viewer, task)) }
}

/** Changes task [taskId]'s title, description, due date and (for tasks of individuals) assignees. Answers the task. */
fun updateTask(data: JsonObject, viewer: JsonObject, taskId: String, request: Request): JsonObject {
    val task = taskOf(data, viewer, taskId)
    if (!mayChange(task, viewer)) throw HttpError(403, "You can't edit this task")
    val form = request.form
    task.addProperty("title", form["title"]?.takeIf { it.isNotBlank() } ?: throw HttpError(422, "Missing title"))
    task.addProperty("description", form["description"]?.takeIf { it.isNotEmpty() })
    task.addProperty("due_in_days", dueInDays(form))
    if (task["assignment_type"].asString.endsWith("individuals")) {
        val assigned = memberIds(groupOf(data, viewer, task["group_id"].asString), formValues(request, "assigned_user_ids[]"))
        if (assigned.isEmpty()) throw HttpError(422, "No one is assigned")
        task.add("assigned_user_ids", JsonArray().apply { assigned.forEach { add(it) } })
    }
    return JsonObject().apply { add("task", taskJson(data, viewer, task)) }
}

/** Deletes task [taskId] with its timeline. */
fun deleteTask(data: JsonObject, viewer: JsonObject, taskId: String): JsonObject {
    val task = taskOf(data, viewer, taskId)
    if (!mayChange(task, viewer)) throw HttpError(403, "You can't delete this task")
    data.getAsJsonArray("tasks").remove(task)
    data.getAsJsonArray("task_timeline").removeAll { it.asJsonObject["task_id"].asString == taskId }
    return JsonObject()
}

/** The members of group [groupId] (TaskUser) whose names hold the query, by name. */
fun groupUsers(data: JsonObject, viewer: JsonObject, groupId: String, request: Request): JsonObject {
    val query = request.query["query"]?.trim()?.lowercase().orEmpty()
    val members = groupOf(data, viewer, groupId).ids("member_ids").map { taskUser(data, it) }
        .filter { "${it["first_name"].asString} ${it["last_name"].asString}".lowercase().contains(query) }
    return JsonObject().apply { add("users", JsonArray().apply { members.forEach(::add) }) }
}

/**
 * Completes task [taskId] for user_id with a photo: the uploads of photo_ids[] (media_uploads), the
 * caption and the users it mentions (mention_user_ids[]) go on the timeline entry of the
 * completion. Only tasks that require a photo take one. Answers the task.
 */
fun verifyTaskWithPhoto(data: JsonObject, viewer: JsonObject, taskId: String, request: Request): JsonObject {
    val task = taskOf(data, viewer, taskId)
    if (task["verification_type"].asString != "photo_required") throw HttpError(422, "This task takes no photo")
    val uploads = data.getAsJsonArray("media_uploads")?.map { it.asJsonObject }.orEmpty()
    val photos = formValues(request, "photo_ids[]").map { id -> uploads.firstOrNull { it["id"].asString == id } ?: throw HttpError(422, "No upload $id") }
    if (photos.isEmpty()) throw HttpError(422, "No photo")
    val answer = markTaskComplete(data, viewer, taskId, request.form)
    val entry = data.getAsJsonArray("task_timeline").last().asJsonObject.getAsJsonObject("data")
    entry.addProperty("comment", request.form["caption"]?.takeIf { it.isNotBlank() })
    entry.add("user_mentions", JsonArray().apply {
        formValues(request, "mention_user_ids[]").forEach { id ->
            add(JsonObject().apply { addProperty("user_id", id.toInt()); addProperty("user_name", taskUser(data, id).let { "${it["first_name"].asString} ${it["last_name"].asString}" }) })
        }
    })
    entry.add("photo_urls", JsonArray().apply { photos.forEach { add(it["url"].asString) } })
    return answer
}

/** Who is to do [task] as its assignment type says: every member, or its assigned users. */
private fun doers(data: JsonObject, viewer: JsonObject, task: JsonObject): List<String> = when (task["assignment_type"].asString) {
    "individuals", "unassigned_individuals" -> task.ids("assigned_user_ids")
    else -> groupOf(data, viewer, task["group_id"].asString).ids("member_ids")
}

/** A page (page) of [users] as the completion lists read them (TasksResponse). */
private fun usersPage(data: JsonObject, users: List<Pair<String, String?>>, request: Request): JsonObject {
    val rows = users.map { (userId, completedAt) ->
        taskUser(data, userId).apply {
            addProperty("user_id", userId.toInt())
            addProperty("completed_at", completedAt)
        }
    }
    return paged("users", rows, pageOf(request))
}

/** The users who completed task [taskId], a page at a time, with when. */
fun completedUsers(data: JsonObject, viewer: JsonObject, taskId: String, request: Request): JsonObject =
    usersPage(data, taskOf(data, viewer, taskId).completions().map { it["user_id"].asString to completedAt(it) }, request)

/**
 * The users who have still to complete task [taskId], a page at a time: those of its doers who
 * have not, and nobody once a task that one user completes is done.
 */
fun incompleteUsers(data: JsonObject, viewer: JsonObject, taskId: String, request: Request): JsonObject {
    val task = taskOf(data, viewer, taskId)
    val done = task.completions().map { it["user_id"].asString }
    val once = task["assignment_type"].asString.startsWith("unassigned")
    val left = if (once && done.isNotEmpty()) emptyList() else doers(data, viewer, task).filter { it !in done }
    return usersPage(data, left.map { it to null }, request)
}

/** The suggested tasks of group [groupId] (SuggestedTaskListResponse) to start a task from. */
fun suggestedTasks(data: JsonObject, viewer: JsonObject, groupId: String) = JsonObject().apply {
    add("suggested_tasks", groupOf(data, viewer, groupId).getAsJsonArray("suggested_tasks").deepCopy())
}
