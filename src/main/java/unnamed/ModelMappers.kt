/*
 * Maps domain results to UI models. A custom profile image becomes a bitmap drawable, a default
 * image gives null, and a user becomes a profile setup state.
 */
package unnamed

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun PhotoResult.toDrawable(resources: Resources): Drawable? {
    return when (this) {
        is ProfileImage.CustomProfileImage -> {
            val bitmap = this.bitmap
            BitmapDrawable(resources, bitmap)
        }
        is ProfileImage.DefaultProfileImage -> {
            null
        }
    }
}

/**
 * A null first name, last name or email becomes an empty string, and the birthday flag comes from
 * the user's company.
 */
fun User2.toModel() =
    ProfileSetupState(apiKey, firstName ?: "", lastName ?: "", email ?: "", isBirthdayCollectionEnabled = company.isBirthdayEnabled)
