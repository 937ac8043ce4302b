/*
 * State of the post compose screen as a data class of vals, also reachable through the
 * SparkComposeState alias.
 */
package unnamed

import android.graphics.Bitmap

data class SparkComposeViewModel(
    override val isImageSelectionEnabled: Boolean,
    val firstName: String,
    val lastName: String,
    override val profileImage: ImageSource2,
    override val messageText: String?,
    override val imageToUpload: Bitmap?
) : ComposeState {

    override val fullName: String
        get() = "$firstName $lastName"


    /**
     * Whitespace counts as text here: " " with no image gives true, while null or "" with no image
     * gives false.
     */
    override val canSend: Boolean
        get() = !messageText.isNullOrEmpty() || imageToUpload != null

}

/** The compose presenter's name for the compose screen's state. */
typealias SparkComposeState = SparkComposeViewModel
