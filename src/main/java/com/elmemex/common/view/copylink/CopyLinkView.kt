/*
 * A horizontal row padded 10 dp on each side. The link text takes whatever width the copy label
 * leaves and is cut with an ellipsis on one line. Each accept call replaces the link text and the
 * background color from the model. The copy label text is fixed at construction from the localized
 * strings, and no click handling is set here.
 */
package com.elmemex.common.view.copylink

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.Consumer2
import unnamed.CopyLinkModel
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.dp

/**
 * A link on a tinted strip with a copy label beside it. The whole view is the tap target; the
 * screen that holds it does the copying.
 */
class CopyLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), Consumer2<CopyLinkModel> {

    private val linkTextView = TextView(context).apply {
        applyFont(FontStyles.regularStyle(TextSize.SP_15))
        setTextColor(ThemeColors.textColor)
        maxLines = 1
        ellipsize = android.text.TextUtils.TruncateAt.END
    }
    private val copyTextView = TextView(context).apply {
        applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        setTextColor(ThemeColors.linkColor)
        text = LocalizedStrings.getCopyButtonTitle()
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(10.dp, 10.dp, 10.dp, 10.dp)
        // Width 0 with weight 1 makes the link shrink first, so a long link never pushes the copy
        // label off screen.
        addView(linkTextView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(copyTextView)
    }

    override fun accept(model: CopyLinkModel) {
        linkTextView.text = model.text
        setBackgroundColor(model.linkBackgroundColor)
    }
}
