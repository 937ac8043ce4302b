package com.elmemex.common.recyclerview.empty

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import unnamed.TaskHeader

/**
 * View holder for presenting and binding a rounded empty view.
 */
class RoundedEmptyViewHolder constructor(itemView: RoundedEmptyView)
    : RecyclerView.ViewHolder(itemView) {

    // Android
    private val rroundedEmptyView get() = itemView as RoundedEmptyView

    // Button listener
    private var listener: RoundedEmptyAdapter.ButtonListener? = null

    /**
     * The observer is attached once per holder and reads the listener at click time, so a rebind
     * can swap listeners without registering again.
     */
    init {
        // Specify not to draw item decoration for our row items.
        rroundedEmptyView.setTag(R.id.include_item_decoration, false)

        // Listen for rounded empty view events
        rroundedEmptyView.observer = object : RoundedEmptyView.Observer {
            override fun onButtonClick() {
                listener?.onButtonClick()
            }
        }
    }

    /**
     * Binds the view to the task info header.
     */
    fun bind(viewable: TaskHeader, listener: RoundedEmptyAdapter.ButtonListener?) {
        // Set before binding, so a click after this bind goes to this listener, or nowhere if it
        // is null.
        this.listener = listener
        rroundedEmptyView.bindViewable(viewable)
    }

}
