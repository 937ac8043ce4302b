package unnamed

/**
 * The width to height ratio that a picked photo is cropped to. Zero for either side keeps the
 * photo's own shape.
 */
interface CropAspectRatio {
    val xAspectRatio: Float
    val yAspectRatio: Float
}
