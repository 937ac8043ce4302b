package com.elmemex.insight.cheers.listrow.summary

/**
 * Adapter between the SummaryDelegate observer and the view.
 */
class SummaryObserverAdapter(private val delegateObserver: SummaryDelegate.SummaryDelegateObserver)
    : InsightCheersSummaryView.SummaryViewObserver {
    /**
     * Forwards each click unchanged, one call per click.
     */
    override fun onBroadcastClick() {
        delegateObserver.onBroadcastClick()
    }
}
