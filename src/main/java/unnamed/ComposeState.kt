package unnamed

import android.graphics.Bitmap

/** What the compose view shows of a spark being written: the author, the text, the image, and whether it can be sent. */
interface ComposeState {
    val isImageSelectionEnabled: Boolean
    val profileImage: ImageSource2
    val messageText: String?
    val imageToUpload: Bitmap?
    val fullName: String
    val canSend: Boolean

    // The view's names for the same fields.
    val name: String get() = fullName
    val message: String? get() = messageText
    val uploadImage: Bitmap? get() = imageToUpload
    val isCameraButtonVisible: Boolean get() = isImageSelectionEnabled
}
