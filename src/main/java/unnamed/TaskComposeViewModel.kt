package unnamed

import android.graphics.Bitmap

/**
 * State of the task compose screen.
 */
data class TaskComposeViewModel(
    private val firstName: String,
    private val lastName: String,
    private val profileImage: CompositeImage,
    private val messageText: String?,
    private val imageToUpload: Bitmap?,
    private val isMessageRequired: Boolean,
    private val isImageSelectionEnabled: Boolean,
    private val isPhotoRequired: Boolean,
    private val isUserMentionsEnabled: Boolean
) {
    /**
     * Whether the message requirement is satisfied.
     */
    private val isMessageComplete = !isMessageRequired || messageText?.isNullOrBlank() == false
    /**
     * A photo is only needed when isPhotoRequired is set; otherwise this is true even when
     * imageToUpload is null.
     */
    private val isPhotoValid = !isPhotoRequired || (imageToUpload != null)

    /**
     * Returns whether the selected photo is valid.
     */
    fun isPhotoValid(): Boolean {
        return isPhotoValid
    }

    /**
     * Returns the image to be uploaded.
     */
    fun getImageToUpload(): Bitmap? {
        return imageToUpload
    }

    /**
     * Returns the text message.
     */
    fun getMessageText(): String? {
        return messageText
    }

    /**
     * Returns the profile image.
     */
    fun getProfileImage(): CompositeImage {
        return profileImage
    }

    /**
     * Returns the first and last name joined by a space.
     */
    fun getFullName(): String {
        // No trimming is done, so an empty last name still leaves the space: "Ann" and "" give
        // "Ann ".
        return "$firstName $lastName"
    }

    /**
     * Whether image selection is enabled.
     */
    fun isImageSelectionEnabled(): Boolean {
        return isImageSelectionEnabled
    }

    /**
     * Returns true if and only if both the message and the photo requirements are met.
     */
    fun isReadyToSubmit(): Boolean {
        // Both checks are fixed at construction, so a changed message or photo needs a new
        // instance.
        return isMessageComplete && isPhotoValid
    }

    /**
     * Returns true when mentions are enabled and false otherwise.
     */
    fun isUserMentionsEnabled(): Boolean {
        return isUserMentionsEnabled
    }
}
