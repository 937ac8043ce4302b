package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the photo verification screen answers: the task as it is now, completed for [targetUserId]. */
@Parcelize
data class TaskPhotoVerificationResult(val task: Task, val targetUserId: Int) : Parcelable {
    /** Whose completion was verified (the completion list's name for [targetUserId]). */
    val verification: Int get() = targetUserId
}
