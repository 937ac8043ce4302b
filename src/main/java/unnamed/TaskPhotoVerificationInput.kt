package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the photo verification screen needs: the task, its group and the user it completes the task for. */
@Parcelize
data class TaskPhotoVerificationInput(val taskId: Int, val groupId: Int, val currentUserId: Int) : Parcelable {
    /** The user the task is completed for, as the verification screen names them. */
    val targetUserId: Int get() = currentUserId

    companion object {
        /** The input as the single-user completion list writes it. */
        operator fun invoke(taskId: Int, groupId: Int, targetUserId: Int) = TaskPhotoVerificationInput(taskId, groupId, currentUserId = targetUserId)
    }
}
