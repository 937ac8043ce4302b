/*
 * Shows a vertical column of text rows built from textList, or a single secondary-colored
 * placeholder row when the list is empty. Assigning either placeholder or textList removes every
 * child and rebuilds the column, so the two can be set in any order and the last assignment wins.
 */
package com.elmemex.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class StackedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // PUBLIC INTERFACE

    var placeholder: String? = null
        set(value) {
            field = value
            rebuildViews()
        }
    /**
     * Each assignment rebuilds at once, so setting both properties rebuilds twice; for example,
     * ["a", "b"] gives two primary-colored rows.
     */
    var textList: List<String> = emptyList()
        set(value) {
            field = value
            rebuildViews()
        }

    // DEFAULT CONSTRUCTOR

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        useVerticalLayout()
    }

    fun createTextView(text: String, color: Int): TextView {
        return TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )

            // format
            this.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
            setTextColor(color)

            // render
            setText(text)
        }
    }

    fun useVerticalLayout() {
        orientation = VERTICAL
    }

    fun rebuildViews() {
        removeAllViews()
        // An empty list with a null placeholder leaves the view with no children at all.
        if (textList.isEmpty()) {
            placeholder?.let {
                addView(
                    createTextView(it, ThemeColors.secondaryTextColor()),
                )
            }
        } else {
            textList.forEach {
                addView(
                    createTextView(it, ThemeColors.primaryTextColor()),
                )
            }
        }

        invalidate()
    }

    // FUNCTIONS

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Sets vertical orientation again once the view is inflated from XML, so rows stack
        // vertically after inflation as well.
        useVerticalLayout()
    }
}
