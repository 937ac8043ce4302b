/*
 * A horizontal strip on the primary color holding an icon and a semibold label. bindMediaType
 * picks the label string and the icon for the given category and passes them to the private show,
 * which tints the icon to match the label and makes the strip visible. Any other type, including
 * null, hides the strip with GONE so it takes no space.
 */
package com.elmemex.common.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.FontStyles
import unnamed.MediaCategoryType
import unnamed.PhotoVerificationIcons
import unnamed.ResourceStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.tintDrawableWithDefaultMode

/**
 * The prompt laid over a media preview saying what a tap opens: a PDF, a video or a link. Images
 * and media of no type get no prompt.
 */
class MediaPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val iconImageView = ImageView(context)
    private val textView = TextView(context).apply {
        applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        // The label color is the contrast color of the primary background. show reads it back
        // through currentTextColor to tint the icon, so icon and label stay the same color.
        setTextColor(ThemeColors.contrastColor(ThemeColors.primaryColor))
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(ThemeColors.primaryColor)
        addView(iconImageView)
        addView(textView)
    }

    fun bindMediaType(type: MediaCategoryType?) {
        when (type) {
            MediaCategoryType.PDF -> show(ResourceStrings.mediaPromptViewPdf, PhotoVerificationIcons.mediaPdfIcon)
            MediaCategoryType.VIDEO -> show(ResourceStrings.mediaPromptPlayVideo, PhotoVerificationIcons.mediaVideoIcon)
            MediaCategoryType.HTML -> show(ResourceStrings.mediaPromptVisitLink, PhotoVerificationIcons.mediaHtmlIcon)
            else -> visibility = View.GONE
        }
    }

    private fun show(text: String, icon: Drawable?) {
        textView.text = text
        // A null icon leaves the image view empty while the label still shows.
        iconImageView.setImageDrawable(icon?.tintDrawableWithDefaultMode(textView.currentTextColor))
        visibility = View.VISIBLE
    }
}
