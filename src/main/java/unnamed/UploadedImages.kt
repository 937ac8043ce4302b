package unnamed

/**
 * Pairs the full-size and thumbnail image URLs with their UploadInput.
 */
data class UploadedImages(
        val fullImageUrl: String,
        val thumbnailImageUrl: String,
        val input: UploadInput)
