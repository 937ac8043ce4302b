package unnamed

import android.graphics.Bitmap

/** A spark or a comment being written: its text, the users it mentions and an image. */
class SparkDraft {
    var messageText: String? = null
    var image: Bitmap? = null
    var metadata: Set<Int> = emptySet()

    val hasImage: Boolean get() = image != null

    /** Text that is not blank, or an image. */
    val isSendable: Boolean get() = hasImage || !messageText.isNullOrBlank()

    fun reset() {
        messageText = null
        image = null
        metadata = emptySet()
    }

    // The names the spark detail's comment draft gives the same.
    var text: String?
        get() = messageText
        set(value) { messageText = value }
    var originalSparkId: Set<Int>
        get() = metadata
        set(value) { metadata = value }
    val isValid: Boolean get() = isSendable
    fun clear() = reset()
}

/** The spark detail's name for a comment being written. */
typealias CommentDraft = SparkDraft
