/*
 * Immutable state of a task being composed, carried between screens as a Parcelable. Instances
 * come from three factories (an empty default, an existing task, or a suggestion), and each
 * factory decides which fields stay editable. assignmentType is derived from completionRequirement
 * and assignedUsers. isValid needs both a non-blank title and a non-null assignmentType.
 * writeToParcel and CREATOR must handle the fields in the same order, with the same null markers.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.elmemex.taskmanagement.users.TaskUserSelection
import java.time.LocalDate

/**
 * Holds state for a task that is being created and or edited in Task Compose
 */
data class TaskComposeState(
    val title: String?,
    val description: String?,
    val date: LocalDate,

    val weeklyRecurrence: WeeklyRecurrence,
    val suggestedTaskId: Int?,

    val isAssignmentEditable: Boolean,
    val assignedUsers: TaskUserSelection,

    val isPhotoVerificationEnabled: Boolean,
    val isVerificationTypeEditable: Boolean,
    val verificationType: VerificationType?,

    val completionRequirement: TaskScope,
    val isCompletionRequirementEditable: Boolean

) : Parcelable {

    /**
     * fromViewModel always sets an id here. fromTask copies whatever the task holds.
     */
    fun hasSuggestedTaskId(): Boolean = suggestedTaskId != null

    /**
     * Assignment type derived from the completion requirement and the assigned users,
     * null when no users are selected
     */
    val assignmentType: AssignmentType? = when(completionRequirement) {
        // Computed once in the constructor, and copy recomputes it. As a body property it is left
        // out of equals, hashCode and toString. SINGLE with an IndividualsSelection gives
        // UNASSIGNED_INDIVIDUALS, while ALL with the same selection gives INDIVIDUALS.
        TaskScope.SINGLE -> when(assignedUsers) {
            is TaskUserSelection.EmptySelection -> null
            is TaskUserSelection.UnassignedSelection -> AssignmentType.UNASSIGNED
            is TaskUserSelection.IndividualsSelection -> AssignmentType.UNASSIGNED_INDIVIDUALS
        }
        TaskScope.ALL -> when(assignedUsers) {
            is TaskUserSelection.EmptySelection -> null
            is TaskUserSelection.UnassignedSelection -> AssignmentType.ALL
            is TaskUserSelection.IndividualsSelection -> AssignmentType.INDIVIDUALS
        }
    }

    /**
     * Next occurrence after [date], or null if there is none
     */
    val nextDate: LocalDate? get() = when(val d = weeklyRecurrence.nextOccurrence(date)) {
        is LocalDateResult.Valid -> d.date
        is LocalDateResult.End -> null
    }

    /**
     * A title "Mop" with an EmptySelection fails because assignmentType is null. A title of only
     * spaces fails as well.
     */
    fun isValid(): Boolean {
        return !title.isNullOrBlank() && assignmentType != null
    }

    override fun describeContents(): Int = 0

    /**
     * This field order is the format that CREATOR.createFromParcel reads back. Adding, removing or
     * reordering a field needs the same change in both places.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        out.writeSerializable(date)
        weeklyRecurrence.writeToParcel(out, flags)
        // A nullable Int is written as a 0/1 presence flag, followed by the value only when
        // present. An id of 7 becomes 1 then 7, and null becomes just 0.
        if (suggestedTaskId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(suggestedTaskId)
        }
        out.writeInt(if (isAssignmentEditable) 1 else 0)
        // Written as a nested Parcelable, which stores its class name so the reader can rebuild
        // the right selection subtype.
        out.writeParcelable(assignedUsers, flags)
        out.writeInt(if (isPhotoVerificationEnabled) 1 else 0)
        out.writeInt(if (isVerificationTypeEditable) 1 else 0)
        // Enums travel by constant name. Renaming a constant makes valueOf throw when reading
        // parcels written under the old name.
        if (verificationType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(verificationType.name)
        }
        out.writeString(completionRequirement.name)
        out.writeInt(if (isCompletionRequirementEditable) 1 else 0)
    }

    /**
     * from, empty and fromSuggestedTask are aliases that delegate to fromTask, createEmpty and
     * fromViewModel.
     */
    companion object {
        fun from(task: Task2) = fromTask(task)

        fun empty() = createEmpty()

        fun fromSuggestedTask(viewModel: TaskSuggestionItem) = fromViewModel(viewModel)


        /**
         * For Parcelable
         */
        @JvmField val CREATOR: Parcelable.Creator<TaskComposeState> = object : Parcelable.Creator<TaskComposeState> {

            override fun createFromParcel(parcel: Parcel): TaskComposeState {
                // Kotlin evaluates named arguments in the order written, so each read takes the
                // next value in writeToParcel's order. For nullable fields the flag Int is read
                // first, and the value is read only when the flag is nonzero.
                return TaskComposeState(
                    title = parcel.readString(),
                    description = parcel.readString(),
                    date = parcel.readSerializable() as LocalDate,
                    weeklyRecurrence = WeeklyRecurrence.CREATOR.createFromParcel(parcel),
                    suggestedTaskId = if (parcel.readInt() == 0) null else parcel.readInt(),
                    isAssignmentEditable = parcel.readInt() != 0,
                    assignedUsers = parcel.readParcelable<TaskUserSelection>(TaskComposeState::class.java.classLoader),
                    isPhotoVerificationEnabled = parcel.readInt() != 0,
                    isVerificationTypeEditable = parcel.readInt() != 0,
                    verificationType = if (parcel.readInt() == 0) null else VerificationType.valueOf(parcel.readString()!!),
                    completionRequirement = TaskScope.valueOf(parcel.readString()!!),
                    isCompletionRequirementEditable = parcel.readInt() != 0
                )
            }

            // Required by Parcelable.Creator. Every slot starts as null.
            override fun newArray(size: Int): Array<TaskComposeState?> {
                return Array<TaskComposeState?>(size) { null }
            }
        }

        /**
         * Create a new empty state from nothing
         */
        fun createEmpty(): TaskComposeState {
            // Everything is editable, the date is today and no users are selected. The state
            // therefore stays invalid until a title and users are chosen.
            return TaskComposeState(
                title = null,
                description = null,
                date = LocalDate.now(),
                weeklyRecurrence = WeeklyRecurrence.create(),
                suggestedTaskId = null,
                isAssignmentEditable = true,
                assignedUsers = TaskUserSelection.EmptySelection,
                isPhotoVerificationEnabled = false,
                isVerificationTypeEditable = true,
                verificationType = null,
                completionRequirement = TaskScope.defaultScope(),
                isCompletionRequirementEditable = true
            )
        }

        /**
         * Create a new task state from an existing task
         */
        fun fromTask(task: Task2): TaskComposeState {
            // Editing an existing task locks verification type and completion requirement, and
            // photo verification is always off.
            return TaskComposeState(
                title = task.title,
                description = task.description,
                date = task.dueDate,
                weeklyRecurrence = WeeklyRecurrence.fromDays(task.recursOnDays),
                suggestedTaskId = task.suggestedTaskId,
                isAssignmentEditable = when(task.assignmentType) {
                    // Only tasks assigned to individuals keep assignment editable. ALL, UNASSIGNED
                    // and any other type lock it.
                    AssignmentType.INDIVIDUALS, AssignmentType.UNASSIGNED_INDIVIDUALS -> true
                    else -> false
                },
                assignedUsers = TaskUserSelection.fromTask(task),
                isPhotoVerificationEnabled = false,
                isVerificationTypeEditable = false,
                verificationType = task.verificationType,
                completionRequirement = TaskScope.fromTask(task),
                isCompletionRequirementEditable = false
            )
        }

        /**
         * Create a new task state from a task suggestion item
         */
        fun fromViewModel(viewModel: TaskSuggestionItem): TaskComposeState {
            // A field the suggestion leaves null stays editable. A preset assignment type locks
            // both the users and the completion requirement.
            return TaskComposeState(
                title = viewModel.title,
                description = viewModel.description,
                date = LocalDate.now(),
                weeklyRecurrence = viewModel.recurringDays,
                suggestedTaskId = viewModel.id,
                isAssignmentEditable = viewModel.assignmentType == null, // only editable if no value set
                assignedUsers = TaskUserSelection.fromSuggestion(viewModel),
                isPhotoVerificationEnabled = false,
                isVerificationTypeEditable = viewModel.verificationType == null, // only editable if no value set
                verificationType = viewModel.verificationType,
                completionRequirement = TaskScope.fromSuggestion(viewModel),
                isCompletionRequirementEditable = viewModel.assignmentType == null // only editable if no value set
            )
        }

    }

}
