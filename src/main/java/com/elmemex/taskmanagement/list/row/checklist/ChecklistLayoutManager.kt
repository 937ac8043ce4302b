/*
 * Horizontal layout manager that turns any MATCH_PARENT child width into two thirds of the list
 * width, for example 600 px in a 900 px list; other widths pass through unchanged.
 */
package com.elmemex.taskmanagement.list.row.checklist

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ChecklistLayoutManager(context: Context): LinearLayoutManager(
    context,
    LinearLayoutManager.HORIZONTAL,
    false
) {
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        lp.width = if (lp.width == RecyclerView.LayoutParams.MATCH_PARENT) {
            (width * 0.66666666f).toInt()
        } else {
            lp.width
        }
        return true
    }
}
