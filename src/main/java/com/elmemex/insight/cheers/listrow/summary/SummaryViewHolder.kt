/*
 * Holds a summary row view, wires its broadcast taps to the delegate's observer once at creation,
 * and remembers the last view model bound.
 */
package com.elmemex.insight.cheers.listrow.summary

import androidx.recyclerview.widget.RecyclerView
import unnamed.SummaryViewModel

class SummaryViewHolder(view: InsightCheersSummaryView,
                        observer: SummaryDelegate.SummaryDelegateObserver)
    : RecyclerView.ViewHolder(view) {

    //region Fields

    var boundViewModel: SummaryViewModel? = null
        private set

    //endregion

    //region Constructor

    init {
        val adapter = SummaryObserverAdapter(observer)
        // Set once per holder, so recycling and rebinding keep the same observer.
        view.observer = adapter
    }

    //endregion

    //region Public

    fun bind(viewModel: SummaryViewModel) {
        boundViewModel = viewModel
        (itemView as? InsightCheersSummaryView)?.accept(viewModel)
    }

    //endregion

}
