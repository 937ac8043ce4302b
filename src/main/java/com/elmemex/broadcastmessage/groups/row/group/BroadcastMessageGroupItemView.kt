/*
 * Row for one broadcast group that shows a selection icon and the group name. The view inflates
 * its own children and styles them, and accept fills them from a BroadcastGroupItem each time the
 * row is bound.
 */
package com.elmemex.broadcastmessage.groups.row.group

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.BroadcastGroupItem
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup

class BroadcastMessageGroupItemView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attrs, defStyle), Consumer2<BroadcastGroupItem> {

    private lateinit var iconImageView: ImageView
    private lateinit var nameTextView: TextView

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Inflates into this view, so initViews can find the icon and name as children.
        View.inflate(context, R.layout.broadcast_message_group_item_view, this)

        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This runs again when the row is declared in XML. initViews only finds views and
        // reapplies styling, so a second run gives the same result.
        initViews()
    }

    private fun initViews() {
        setPaddingRelative(
            lookup(20),
            lookup(15),
            lookup(20),
            lookup(15)
        )
        setBackgroundColor(ThemeColors.backgroundColor)

        iconImageView = findViewById<ImageView>(R.id.broadcast_message_group_item_view_icon_imageview).apply {
            setImageDrawable(IconDrawables.getEmptySelectionIcon())
        }

        nameTextView = findViewById<TextView>(R.id.broadcast_message_group_item_view_name_textview).apply {
            applyFont(
                FontStyles.regularStyle(TextSize.SP_15)
            )
            setTextColor(ThemeColors.getPrimaryTextColor())
            // Placeholder text that accept replaces with the group name.
            text = LocalizedStrings.getBroadcastSendToAllGroupsTitle()
        }
    }

    override fun accept(viewModel: BroadcastGroupItem) {
        // Both branches set an icon, so rebinding a reused row always overwrites its earlier
        // selection state.
        val icon = if (viewModel.isSelected) {
            IconDrawables.getSelectionIcon()
        }
        else {
            IconDrawables.getEmptySelectionIcon()
        }

        iconImageView.setImageDrawable(
           icon
        )
        nameTextView.text = viewModel.groupName
    }
}
