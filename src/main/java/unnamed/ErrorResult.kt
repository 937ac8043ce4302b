package unnamed

import android.graphics.drawable.Drawable

/**
 * Result of a failed request; drawable may be null, while throwable is always present.
 */
data class ErrorResult(

    /**
     * The [Drawable] to be displayed (if available).
     */
    override val drawable: Drawable?,

    /**
     * The request that created this result.
     */
    override val request: ImageRequest,

    /**
     * If the image request failed, the throwable that caused the request to fail.
     */
    val throwable: Throwable

) : ImageResult()
