package com.elmemex.common.recyclerview.divider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import unnamed.lookup

/**
 * Visual separator view for vertical separators between recycler view items.
 */
class VerticalDividerItemView(context: Context) : View(context) {

    /**
     * Starts at 0, so the default thickness of 1 counts as a change during init.
     */
    private var thickness: Int = 0

    init {
        // Default separator.
        setThickness()
    }

    /**
     * Sets the vertical dividing color.
     */
    fun setColor(color: Int) {
        // Unlike the horizontal divider there is no null fallback; a color must always be
        // supplied.
        setBackgroundColor(color)
    }

    /**
     * Sets the vertical dividing thickness.
     */
    fun setThickness(thickness: Int = 1) {
        // If the thickness changes, then trigger a layout update.
        if (this.thickness != thickness) {
            this.thickness = thickness
            // Mirror of the horizontal divider: thickness sets the width and the height spans the
            // parent.
            this.layoutParams = ViewGroup.LayoutParams(
                thickness.lookup(),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

}
