/*
 * Draws one reaction as a square button with its emoji centred, and a rounded background that
 * shows whether the current user has already chosen it. Setup runs in init and again when the
 * button is inflated from XML; accept applies a ReactionPickerItem's selection state and emoji.
 */
package com.elmemex.chat.reaction.picker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import unnamed.Consumer2
import unnamed.ReactionPickerItem
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.lookup
import unnamed.setBorderlessForeground
import unnamed.setRoundedBackground

/**
 * Custom button for the chat reaction picker
 */
class ChatReactionPickerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), Consumer2<ReactionPickerItem> {

    /**
     * Side length for both width and height, computed once by lookup from 48.
     */
    private val size = 48.lookup()

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupButton()
    }

    override fun accept(viewModel: ReactionPickerItem) {
        // Half the side length, passed to setRoundedBackground; for example, a 96 px side gives
        // 48.
        val pad = size / 2
        if (viewModel.isSelected) {
            // Selected items add a stroke of width 2 in the selected stroke colour; unselected
            // items get only a fill.
            setRoundedBackground(pad, ThemeColors.selectedFillColor, 2, ThemeColors.selectedStrokeColor)
        } else {
            setRoundedBackground(pad, ThemeColors.unselectedFillColor)
        }
        text = viewModel.reaction.unicode
        setTextColor(ThemeColors.textColor())
    }

    init {
        setupButton()
    }

    private fun setupButton() {
        // A fresh id is needed because ChatReactionPickerView wires its constraints by view id.
        id = generateViewId()
        layoutParams = ViewGroup.LayoutParams(size, size)
        textSize = TextSize.SP_21.size
        gravity = Gravity.CENTER
        setBorderlessForeground()
    }
}
