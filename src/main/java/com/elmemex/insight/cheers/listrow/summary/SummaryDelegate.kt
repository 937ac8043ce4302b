package com.elmemex.insight.cheers.listrow.summary

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.SummaryViewModel

/**
 * The identifier goes unchanged to BaseRowAdapter; callers may pass their own in place of the
 * default.
 */
class SummaryDelegate(identifier: Int = 20210805,
                      private val observer: SummaryDelegateObserver)
    : BaseRowAdapter<SummaryViewModel, SummaryViewHolder>(identifier) {

    constructor(observer: SummaryDelegateObserver) : this(20210805, observer)

    //region Observer

    /**
     * The observer is held as a strong reference.
     */
    interface SummaryDelegateObserver {
        /**
         * Cheers summary request to send a broadcast message.
         */
        fun onBroadcastClick()
    }

    //endregion

    //region BaseRowAdapter

    override fun onCreateViewHolder(parent: ViewGroup): SummaryViewHolder {
        // Every holder gets a new view built with the parent's context, while all holders share
        // the one observer.
        val view = InsightCheersSummaryView(parent.getContext())
        return SummaryViewHolder(view, observer)
    }

    override fun onBindViewHolder(viewHolder: SummaryViewHolder, rowItem: SummaryViewModel) {
        // Binding both records the model on the holder and pushes it to the view.
        viewHolder.bind(rowItem)
    }

    //endregion

}
