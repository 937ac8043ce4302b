/*
 * Shows a circular profile picture. It is a RoundedImageView cropped to fill an oval, and it
 * passes the ImageSource2 it receives through accept to display, with itself as the target.
 */
package com.elmemex.common.view.profileimage

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.elmemex.R
import com.makeramen.roundedimageview.RoundedImageView
import unnamed.Consumer2
import unnamed.ImageSource2
import unnamed.display

/**
 * Profile image view.
 */
class ProfileImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RoundedImageView(context, attrs, defStyle), Consumer2<ImageSource2> {

    init {
        // Configure attributes
        scaleType = ImageView.ScaleType.CENTER_CROP
        isOval = true

        // The layout preview shows the bundled default profile icon instead of loaded content.
        if (isInEditMode) {
            setImageResource(R.drawable.default_profile_icon)
        }
    }

    override fun accept(profileImage: ImageSource2) {
        display(imageView = this, imageSource = profileImage)
    }
}
