package unnamed

/** The crop shapes that the image pickers offer. */
enum class CropShape(override val xAspectRatio: Float, override val yAspectRatio: Float) : CropAspectRatio {
    /** One by one, as profile photos are shown. */
    Square(1f, 1f),

    /** Whatever shape the photo has. */
    Any(0f, 0f)
}

/** The spark compose screen's name for the crop shapes. */
typealias AspectRatio = CropShape
/** The shapes a picked image may be cropped to, as the task screens name them. */
typealias ImageSourceType = CropShape

typealias MediaType = CropShape
typealias ImagePickerFilter = CropShape
