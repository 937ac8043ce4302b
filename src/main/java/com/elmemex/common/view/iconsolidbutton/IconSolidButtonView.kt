/*
 * A centred row of a camera icon and a label on the primary color, both drawn in the primary
 * color's contrast color. Each accept call derives everything from the MarkCompleteButtonState.
 * iconShown toggles the icon and picks between the take-photo label and the plain mark-complete
 * label. enabled sets both the enabled flag and the opacity.
 */
package com.elmemex.common.view.iconsolidbutton

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.MarkCompleteButtonState
import unnamed.PhotoVerificationIcons
import unnamed.ResourceStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.dp
import unnamed.tintDrawableWithDefaultMode

/**
 * A filled mark-complete button. When a photo is needed to complete, it shows the camera icon and
 * says so.
 */
class IconSolidButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), Consumer2<MarkCompleteButtonState> {

    private val textColor = ThemeColors.contrastColor(ThemeColors.primaryColor)
    private val iconImageView = ImageView(context).apply {
        // The camera icon is tinted once, at construction. The 8 dp right padding spaces it from
        // the label.
        setImageDrawable(PhotoVerificationIcons.getCameraIcon()?.tintDrawableWithDefaultMode(textColor))
        setPadding(0, 0, 8.dp, 0)
    }
    private val textView = TextView(context).apply {
        applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        setTextColor(textColor)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setPadding(15.dp, 12.dp, 15.dp, 12.dp)
        setBackgroundColor(ThemeColors.primaryColor)
        addView(iconImageView)
        addView(textView)
    }

    override fun accept(state: MarkCompleteButtonState) {
        iconImageView.visibility = if (state.iconShown) View.VISIBLE else View.GONE
        textView.text = if (state.iconShown) {
            ResourceStrings.getTasksTakePhotoAndMarkAsCompleteButton()
        } else {
            ResourceStrings.getTasksMarkAsCompleteButton()
        }
        isEnabled = state.enabled
        // Half opacity marks the disabled state, since the fixed background color would otherwise
        // look the same.
        alpha = if (state.enabled) 1f else 0.5f
    }
}
