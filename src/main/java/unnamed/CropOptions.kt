package unnamed

import com.yalantis.ucrop.UCrop

/** The crop screen's settings that the image pickers share. */
object CropOptions {

    /** The crop library's own settings: the crop is written as a JPEG. */
    @JvmStatic
    fun create(): UCrop.Options = UCrop.Options()
}
