package com.elmemex.profile.row.group.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.DensityUtils
import unnamed.FontStyles
import unnamed.GroupRow
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.setBorderlessForeground

/**
 * Row view of one group on the edit profile screen: the group's name (or the prompt to pick some)
 * in the action colour, and a divider under every row but the last of its kind.
 */
class ProfileGroupItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val textView = TextView(context)
    private val dividerView = View(context)

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ThemeColors.backgroundColor)

        val margin = DensityUtils.dpToPx(16)
        textView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        textView.setTextColor(ThemeColors.actionTextColor)
        textView.setPadding(margin, DensityUtils.dpToPx(12), margin, DensityUtils.dpToPx(12))
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        dividerView.setBackgroundColor(ThemeColors.dividerColor)
        addView(dividerView, LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(1)).apply { marginStart = margin })

        setBorderlessForeground()
    }

    fun setGroup(group: GroupRow) {
        textView.text = group.text
        dividerView.visibility = if (group.isLast) GONE else VISIBLE
    }
}
