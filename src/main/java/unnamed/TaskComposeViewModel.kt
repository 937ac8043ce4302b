package unnamed

import android.graphics.Bitmap

/**
 * State of the task compose screen.
 */
data class TaskComposeViewModel(
    private val firstName: String,
    private val lastName: String,
    @get:JvmName("profileImageSource") val profileImage: CompositeImage,
    @get:JvmName("message") val messageText: String?,
    @get:JvmName("image") val imageToUpload: Bitmap?,
    private val isMessageRequired: Boolean,
    @get:JvmName("imageSelectionEnabled") val isImageSelectionEnabled: Boolean,
    private val isPhotoRequired: Boolean,
    @get:JvmName("userMentionsEnabled") val isUserMentionsEnabled: Boolean
) {
    /**
     * Whether the message requirement is satisfied.
     */
    private val isMessageComplete = !isMessageRequired || messageText?.isNullOrBlank() == false
    /**
     * A photo is only needed when isPhotoRequired is set; otherwise this is true even when
     * imageToUpload is null.
     */
    @get:JvmName("photoValid") val isPhotoValid = !isPhotoRequired || (imageToUpload != null)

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

    /** The state as the compose view reads it. */
    @get:JvmName("fullNameText")
    val fullName: String get() = getFullName()

    @get:JvmName("readyToSubmit")
    val isReadyToSubmit: Boolean get() = isReadyToSubmit()

    companion object {
        /** The state as the photo verification screen starts it: the author, their photo, the message and photo so far. */
        operator fun invoke(
            authorFirstName: String, authorLastName: String, authorPhotoImageSource: ImageSource, messageText: String?, imageToUpload: Bitmap?,
            isMessageRequired: Boolean, isImageSelectionEnabled: Boolean, isPhotoRequired: Boolean, isUserMentionsEnabled: Boolean
        ) = TaskComposeViewModel(
            authorFirstName, authorLastName,
            (authorPhotoImageSource as? ImageSource.RemoteImage)?.let { ImageSource2.fromUrl(it.url) } ?: ImageSource2.defaultImage(),
            messageText, imageToUpload, isMessageRequired, isImageSelectionEnabled, isPhotoRequired, isUserMentionsEnabled
        )
    }
}

/** The author's photo of the compose screen. */
typealias CompositeImage = ImageSource2
