/*
 * Fixed row for sending to all groups, with a semibold title and a tinted arrow. It is styled once
 * when the view is built and holds no per-item data.
 */
package com.elmemex.broadcastmessage.groups.row.sendtoall

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup
import unnamed.tintDrawableWithDefaultMode

class BroadcastMessageSendToAllItemView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var labelTextView: TextView

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        View.inflate(context, R.layout.broadcast_message_send_to_all_item_view, this)

        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This repeats setup when the view comes from XML. Setup only finds children and applies
        // styling, so running it twice changes nothing.
        initViews()
    }

    private fun initViews() {
        // Padding is 20 at the start, top and bottom but 10 at the end edge.
        setPaddingRelative(
            lookup(20),
            lookup(20),
            lookup(10),
            lookup(20)
        )
        setBackgroundColor(ThemeColors.backgroundColor)

        labelTextView = findViewById<TextView>(R.id.broadcast_message_send_to_all_item_view_label).apply {
            applyFont(
                FontStyles.semiboldStyle(TextSize.SP_15)
            )
            setTextColor(ThemeColors.getPrimaryTextColor())
            text = LocalizedStrings.getBroadcastSendToAllGroupsTitle()
        }

        findViewById<ImageView>(R.id.broadcast_message_send_to_all_item_view_arrow_icon).apply {
            // The arrow takes the theme's icon tint colour instead of its own colours.
            setImageDrawable(
                IconDrawables.getRightArrowIcon().tintDrawableWithDefaultMode(ThemeColors.iconTintColor)
            )
        }

    }
}
