/*
 * Sets up a vertical list backed by one RowDelegateAdapter that combines several row delegates,
 * among them a loading-progress one for the row the loader adds while a page is in flight. Scroll
 * events reported by ThresholdScrollListener call onLoadMore, and pulling down calls
 * onPullToRefresh. Profile and report actions from cheers rows pass through this view to the
 * observer.
 */
package com.elmemex.pin.history

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import unnamed.CheersListItem
import unnamed.CheersRowAdapter
import unnamed.ListDividerDecoration
import unnamed.LoadingProgressAdapter
import unnamed.PinHistoryRowAdapter
import unnamed.PrivateCheersAdapter
import unnamed.PublicUnknownPinAdapter
import unnamed.RowDelegateAdapter
import unnamed.SubscriptionListener
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener

/**
 * Pull-to-refresh list showing a user's public pin history.
 */
class PublicPinHistoryView(
    context: Context,
    onLoadMore: () -> Unit,
    onPullToRefresh: () -> Unit,
    private val observer: SubscriptionListener
) : BasePullRecyclerContainer(context), SubscriptionListener {
    init {
        setBackgroundColor(ThemeColors.background)
        recyclerView.layoutManager = LinearLayoutManager(context)

        val adapter = RowDelegateAdapter().apply {
            // Cheers rows get this view as their listener, which hands each action on to observer
            // unchanged.
            addDelegate(CheersRowAdapter(this@PublicPinHistoryView))
            addDelegate(PrivateCheersAdapter())
            addDelegate(PublicUnknownPinAdapter())
            addDelegate(PinHistoryRowAdapter())
            addDelegate(LoadingProgressAdapter())
        }
        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(ThresholdScrollListener {
            onLoadMore()
        })

        recyclerView.addItemDecoration(ListDividerDecoration(context, 1))
        setPullToRefreshListener(onPullToRefresh)
    }

    override fun addListener(viewable: CheersListItem) {
        observer.addListener(viewable)
    }

    override fun removeListener(viewable: CheersListItem) {
        observer.removeListener(viewable)
    }
}
