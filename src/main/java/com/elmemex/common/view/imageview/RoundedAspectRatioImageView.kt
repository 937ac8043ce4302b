package com.elmemex.common.view.imageview

import android.content.Context
import android.util.AttributeSet
import unnamed.setRoundedOutline

/**
 * An aspect-ratio image view with rounded corners.
 */
class RoundedAspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : OrientationAspectRatioImageView(context, attrs) {

    /** Rounds the corners (10 dp). */
    fun configure() = setRoundedOutline(10)

    fun applyRoundedCorners() = configure()
}
