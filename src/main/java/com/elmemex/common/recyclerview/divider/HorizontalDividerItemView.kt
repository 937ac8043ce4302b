package com.elmemex.common.recyclerview.divider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.elmemex.R
import unnamed.lookup

/**
 * Visual separator view for horizontal separators between recycler view items.
 */
class HorizontalDividerItemView(context: Context): View(context) {

    /**
     * Starts at 0, so the default thickness of 1 counts as a change and layout params get set
     * during init.
     */
    private var thickness: Int = 0

    /**
     * Runs before any setter, so a new view already has layout params and the drop-shadow
     * background.
     */
    init {
        // Default separator.
        setThickness()

        // Default background to drop shadow.
        setBackgroundResource(R.drawable.dropshadow)
    }

    /**
     * Sets the horizontal dividing color.
     */
    fun setColor(color: Int?) {
        // If we have a color, then set it directly.
        if (color != null) setBackgroundColor(color) else {
            // Otherwise revert to default drop shadow.
            setBackgroundResource(R.drawable.dropshadow)
        }
    }

    /**
     * Sets the horizontal dividing thickness.
     */
    fun setThickness(thickness: Int = 1) {
        // If the thickness changes, then trigger a layout update.
        if (this.thickness != thickness) {
            // Width always spans the parent; only the height follows the thickness, passed through
            // lookup first.
            this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thickness.lookup())
            this.thickness = thickness
        }
    }

}
