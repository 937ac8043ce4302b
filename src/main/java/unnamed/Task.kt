/*
 * Models a task as Gson maps it from JSON and carries it between Android components as a
 * Parcelable. Dates, assignment type and verification type stay as raw strings, and getters turn
 * them into typed values on each access; completion is derived from the assignment type.
 * writeToParcel and TaskCreator.createFromParcel must handle the same fields in the same order,
 * and the two body properties canDelete and scrollTarget go last because they are set after
 * construction.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Task(
    @SerializedName("id") val id: Int,
    @SerializedName("due_date") private val dueDateRaw: String,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String?,
    @SerializedName("created_by") val createdBy: TaskUser,
    @SerializedName("recurs_on_days") val recursOnDays: List<Int>,
    @SerializedName("completed_at") private val completedAtRaw: String?,
    @SerializedName("completed_by") val completedBy: TaskUser?,
    @SerializedName("can_mark_complete") val canMarkComplete: Boolean,
    @SerializedName("can_mark_incomplete") val canMarkIncomplete: Boolean,
    @SerializedName("can_change_completion_for_others") val canChangeCompletionForOthers: Boolean,
    @SerializedName("can_edit") val canEdit: Boolean,
    @SerializedName("suggested_task_id") val suggestedTaskId: Int?,
    @SerializedName("assignment_type") private val assignmentTypeRaw: String,
    @SerializedName("completion_count") val completionCount: Int,
    /** True if the task is assigned to the current user. */
    @SerializedName("assigned_to_current_user") private val assignedToCurrentUser: Boolean,
    /** Number of users the task is assigned to. **/
    @SerializedName("assigned_users_count") val assignedUsersCount: Int,
    /** Users the task is assigned to. **/
    @SerializedName("assigned_users") val assignedUsers: List<TaskUser>,
    @SerializedName("verification_type") private val verificationTypeRaw: String,
    @SerializedName("checklist") val checklist: ChecklistInfo?
) : Parcelable {

    /**
     * Each of these parses the raw string on every read; nothing is stored, so repeated calls
     * parse again.
     */
    val dueDate get() = DateTimeUtils.parseNullableLocalDate(dueDateRaw)
    val completedAt get() = DateTimeUtils.parseNullableLocalDateTime(completedAtRaw)
    val assignmentType get() = AssignmentType.fromValue(assignmentTypeRaw)
    val verificationType get() = VerificationType.fromValue(verificationTypeRaw)
    val isAssignedToCurrentUser get() = assignedToCurrentUser

    /**
     * Without this name the function's JVM signature, isAssignedToCurrentUser(), would clash with
     * the getter generated for the property above.
     */
    @JvmName("assignedToCurrentUser")
    fun isAssignedToCurrentUser() = assignedToCurrentUser

    /**
     * Renames the JVM getter so it does not clash with the isCompleteForAssignment() function
     * below.
     */
    @get:JvmName("completeForAssignment")
    val isCompleteForAssignment: Boolean get() = isCompleteForAssignment()

    /** Whether the task is done as its assignment counts it (for the user, or by everyone assigned). */
    val isCompleted: Boolean get() = isCompleteForAssignment()

    /** May the user delete the task. */
    @SerializedName("can_delete") var canDelete: Boolean = false
        /**
         * Declared in the class body, not the constructor, so the data class's equals, hashCode,
         * copy and toString ignore it; TaskCreator sets it after construction.
         */
        private set

    /** Where the task detail scrolls to when shown, if the server names a place. */
    @SerializedName("scroll_target") var scrollTarget: ScrollTarget? = null
        /**
         * Also outside data class equality and copy; it stays null unless deserialization or the
         * parcel sets it.
         */
        private set

    /** A place in the task detail: the row at [position]. */
    data class ScrollTarget(@SerializedName("position") val position: Int)

    /**
     * Both the completion time and the completer must be present; either one alone counts as not
     * completed.
     */
    fun hasCompletion() =
            completedAt != null && completedBy != null


    /**
     * For INDIVIDUALS, an assigned user sees their own completion, while others see the task done
     * only when every assignee has completed: completionCount 3 with assignedUsersCount 3 is true,
     * and 2 of 3 is false. UNKNOWN is never complete.
     */
    fun isCompleteForAssignment() =
            when (assignmentType) {
                AssignmentType.UNASSIGNED ->
                    hasCompletion()
                AssignmentType.INDIVIDUALS ->
                    if (assignedToCurrentUser) {
                        hasCompletion()
                    } else {
                        completionCount == assignedUsersCount
                    }
                AssignmentType.ALL ->
                    hasCompletion()
                AssignmentType.UNASSIGNED_INDIVIDUALS ->
                    hasCompletion()
                AssignmentType.UNKNOWN ->
                    false
            }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * Booleans are written as 1 or 0, and each nullable value as a 0/1 presence flag followed by
     * the value only when present. Each list is written as its size and then its elements.
     * TaskCreator relies on exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(dueDateRaw)
        out.writeString(title)
        out.writeString(description)
        // TaskUser writes its own fields inline here, and TaskUser.CREATOR reads them back at the
        // same position.
        createdBy.writeToParcel(out, flags)
        out.writeInt(recursOnDays.size)
        recursOnDays.forEach {
            out.writeInt(it)
        }
        out.writeString(completedAtRaw)
        if (completedBy == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            completedBy.writeToParcel(out, flags)
        }
        out.writeInt(if (canMarkComplete) 1 else 0)
        out.writeInt(if (canMarkIncomplete) 1 else 0)
        out.writeInt(if (canChangeCompletionForOthers) 1 else 0)
        out.writeInt(if (canEdit) 1 else 0)
        if (suggestedTaskId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(suggestedTaskId)
        }
        out.writeString(assignmentTypeRaw)
        out.writeInt(completionCount)
        out.writeInt(if (assignedToCurrentUser) 1 else 0)
        out.writeInt(assignedUsersCount)
        out.writeInt(assignedUsers.size)
        assignedUsers.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeString(verificationTypeRaw)
        if (checklist == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            checklist.writeToParcel(out, flags)
        }
        // These two come after the constructor fields because createFromParcel restores them in
        // apply once the Task exists.
        out.writeInt(if (canDelete) 1 else 0)
        val target = scrollTarget
        if (target == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(target.position)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Task> = TaskCreator()
    }

    class TaskCreator : Parcelable.Creator<Task> {
        override fun createFromParcel(parcel: Parcel): Task {
            // Kotlin evaluates arguments left to right, so each read consumes the parcel in the
            // order writeToParcel wrote it; a null in any slot read with !! throws
            // NullPointerException.
            return Task(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    TaskUser.CREATOR.createFromParcel(parcel),
                    parcel.readInt().let {
                        // The count read first sizes the list, and then that many ints follow.
                        val recursOnDays = ArrayList<Int>(it)
                        repeat(it) {
                            recursOnDays.add(parcel.readInt())
                        }
                        return@let recursOnDays
                    },
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else TaskUser.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt().let {
                        // Uses the same size-then-elements layout, with each TaskUser read through
                        // its CREATOR.
                        val assignedUsers = ArrayList<TaskUser>(it)
                        repeat(it) {
                            assignedUsers.add(TaskUser.CREATOR.createFromParcel(parcel))
                        }
                        return@let assignedUsers
                    },
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else ChecklistInfo.CREATOR.createFromParcel(parcel)
            ).apply {
                // These reads come after all the constructor's reads, matching the tail of
                // writeToParcel.
                canDelete = parcel.readInt() != 0
                scrollTarget = if (parcel.readInt() == 0) null else ScrollTarget(parcel.readInt())
            }
        }

        override fun newArray(size: Int): Array<Task?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Both aliases name the same class, so values pass between them without conversion.
 */
typealias Task2 = Task
typealias TaskModel = Task

/** The task's id and verification type under the photo verification screen's names. */
fun TaskModel.getId(): Int = id

fun TaskModel.getVerificationType(): VerificationType = verificationType

/**
 * Exposes value through a getter-style call.
 */
fun VerificationType.getValue(): String = value
