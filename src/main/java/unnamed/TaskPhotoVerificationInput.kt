package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the photo verification screen needs: the task, its group and the user it completes the task for. */
@Parcelize
data class TaskPhotoVerificationInput(val taskId: Int, val groupId: Int, val currentUserId: Int) : Parcelable
