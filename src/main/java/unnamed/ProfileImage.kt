package unnamed

import android.graphics.Bitmap

/** The photo of a profile being set up: the default one, or one the user picked. */
sealed class ProfileImage {

    object DefaultProfileImage : ProfileImage()

    class CustomProfileImage(val bitmap: Bitmap) : ProfileImage() {
        /** The picked photo as it is uploaded. */
        val data: Bitmap get() = bitmap
    }
}

typealias PhotoResult = ProfileImage
