package unnamed

import android.graphics.Bitmap

/**
 * What the photo verification screen has composed so far: the caption, the users it mentions and
 * the photo; starts from the screen's first state.
 */
class TaskComposeData(var message: String?, var mentionUserIds: Set<Int>, var image: Bitmap?) {

    fun hasImage() = image != null

    /** Whether anything was composed that closing the screen would lose. */
    fun hasChanges() = !message.isNullOrBlank() || image != null

    fun clear() {
        message = null
        mentionUserIds = emptySet()
        image = null
    }

    companion object {
        fun from(viewModel: TaskComposeViewModel) = TaskComposeData(viewModel.messageText, emptySet(), viewModel.imageToUpload)
    }
}
