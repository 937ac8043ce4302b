package com.elmemex.common.recyclerview.empty

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.TaskHeader

/**
 * Adapter responsible for providing the row view holder for empty row view item.
 */
class RoundedEmptyAdapter constructor(
    viewType: Int = 9000,
    private val listener: ButtonListener? = null
) : BaseRowAdapter<TaskHeader, RoundedEmptyViewHolder>(viewType) {

    interface ButtonListener {
        fun onButtonClick()
    }

    // BaseRowAdapter
    override fun bindViewHolder(viewHolder: RoundedEmptyViewHolder, rowItem: TaskHeader) {
        // The listener is passed on every bind; when it is null, button clicks do nothing.
        viewHolder.bind(rowItem, listener)
    }

    // BaseRowAdapter
    override fun createViewHolder(parent: ViewGroup): RoundedEmptyViewHolder {
        // Create and return view holder item
        val context = parent.context
        // Each holder gets a new view built with the parent's context; the view sets its own
        // layout params.
        return RoundedEmptyViewHolder(RoundedEmptyView(context))
    }
}
