/*
 * Keeps the row's current model so that a tap can report the model's type to the listener.
 */
package com.elmemex.common.recyclerview.footer

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FooterViewHolder(view: FooterView, observer: FooterAdapter.OnFooterClickListener) : RecyclerView.ViewHolder(view) {

    private var viewModel: FooterViewModel? = null

    init {
        view.setOnClickListener { onClick(observer, it) }
    }

    private fun onClick(observer: FooterAdapter.OnFooterClickListener, view: View) {
        // A tap before the first bind finds no model and is ignored.
        viewModel?.let {
            observer.onFooterClick(it.type)
        }
    }

    fun bind(viewModel: FooterViewModel) {
        this.viewModel = viewModel
        (itemView as? FooterView)?.let { it.accept(viewModel) }
    }
}
