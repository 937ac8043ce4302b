/*
 * Lays out a horizontal row of reaction buttons, one for each item of a ReactionPickerViewModel,
 * and reports the tapped reaction to an optional observer. Each accept call clears the old buttons
 * and constraints, creates new buttons in orderedItems order, and then builds a ConstraintSet.
 * That set pins each button to the top and bottom of the parent and links the buttons into a
 * spread chain across the width.
 */
package com.elmemex.chat.reaction.picker

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import unnamed.ChatRowData
import unnamed.Consumer2
import unnamed.ReactionPickerViewModel
import unnamed.ThemeColors
import unnamed.lookup

/**
 * Custom view for displaying the list of chat reactions to select.
 */
class ChatReactionPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<ReactionPickerViewModel> {

    interface ReactionObserver {
        /**
         * Event callback when a reaction is selected
         */
        fun onReactionSelected(reactionType: ChatRowData)
    }

    /**
     * Observer for handling reaction selections
     */
    var observer: ReactionObserver? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        applyStyle()
    }

    override fun accept(viewModel: ReactionPickerViewModel) {
        // Clearing first lets accept run again without leftover buttons or constraints.
        removeButtons()

        val buttons: MutableList<ChatReactionPickerButton> = mutableListOf()

        for (item in viewModel.orderedItems) {
            val button = ChatReactionPickerButton(context)
            button.accept(item)
            // Each listener captures its own item, so a click reports that button's reaction.
            button.setOnClickListener { observer?.onReactionSelected(item.reaction) }
            buttons.add(button)
            addView(button)
        }

        val set = ConstraintSet()
        // Cloned after the buttons are added, so the set already knows every new child before the
        // constraints are added.
        set.clone(this)

        // constrain buttons
        buttons.forEach {
            set.constrainButton(it.id)
        }

        // constrain first reaction button to parent
        buttons.firstOrNull()?.let {
            set.connect(it.id, START, PARENT_ID, START)
        }

        // connect adjacent buttons
        buttons.zipWithNext().forEach { (first, second) ->
            set.connect(second.id, START, first.id, END)
        }

        // constrain last reaction button to parent
        buttons.lastOrNull()?.let {
            set.connect(it.id, END, PARENT_ID, END)
        }

        // create constraint chain
        set.createHorizontalChainRtl(PARENT_ID,
            START,
            PARENT_ID,
            END,
            buttons.map {
                it.id
            }.toIntArray(),
            null,
            ConstraintSet.CHAIN_SPREAD)

        // apply constraints
        set.applyTo(this)
    }

    private fun removeButtons() {
        removeAllViews()
        val set = ConstraintSet()
        // Applying an empty set clears the constraints left from the previous accept.
        set.applyTo(this)
    }

    private fun ConstraintSet.constrainButton(viewId: Int) {
        connect(viewId, TOP, PARENT_ID, TOP)
        connect(viewId, BOTTOM, PARENT_ID, BOTTOM)
    }

    private fun applyStyle() {
        setBackgroundColor(ThemeColors.contentBackgroundColor)
        val pad = 5.lookup()
        setPadding(pad, pad, pad, pad)
    }

    init {
        // Full width, so the spread chain has the whole row to share among the buttons.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        applyStyle()
    }
}
