package com.elmemex.common.view.imageview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import unnamed.IconDrawables
import unnamed.ThemeColors
import unnamed.tintDrawableWithDefaultMode

/**
 * An image view as wide as its parent gives it and as tall as its image's aspect ratio asks, so
 * portrait and landscape images both show whole.
 */
open class OrientationAspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val image = drawable
        if (image == null || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, width * image.intrinsicHeight / image.intrinsicWidth)
    }

    fun setAspectImageBitmap(bitmap: Bitmap?) {
        scaleType = ScaleType.FIT_CENTER
        setImageBitmap(bitmap)
    }

    fun showLoadFailedImage() {
        scaleType = ScaleType.CENTER
        setImageDrawable(IconDrawables.getImageLoadFailed()?.tintDrawableWithDefaultMode(ThemeColors.iconTintColor))
    }
}
