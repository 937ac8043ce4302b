/*
 * Shows buzz entries as a vertical, pull-to-refresh list that can load more rows as the user
 * scrolls. The init block sets up everything in one place. It builds a delegate adapter with
 * featured, compact, loading and empty-state row types. It scrolls back to the top when rows are
 * inserted at the start, asks for more rows near the end, and hooks up pull-to-refresh. Rows
 * report clicks to this view, which passes them on to the two observers given to the constructor.
 */
package com.elmemex.buzz.list

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import unnamed.BuzzCompactItemAdapter
import unnamed.BuzzFeaturedAdapter
import unnamed.BuzzFeaturedListener
import unnamed.BuzzFeaturedViewable
import unnamed.BuzzListener
import unnamed.BuzzViewable
import unnamed.EmptyListViewModel
import unnamed.EmptyStateAdapter
import unnamed.LoadingProgressAdapter
import unnamed.ResourceStrings
import unnamed.RowDelegateAdapter
import unnamed.RowDividerDecoration
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener
import unnamed.ViewItem

class BuzzListView(
    context: Context,
    onLoadMore: () -> Unit,
    onPullToRefresh: () -> Unit,
    buzzCompactItemRowDelegateObserver: BuzzListener,
    buzzFeaturedItemRowDelegateObserver: BuzzFeaturedListener,
) : BasePullRecyclerContainer(context), BuzzListener, BuzzFeaturedListener {

    /**
     * Each row adapter gets this view as its listener, not these observers, so every click goes
     * through the override methods at the bottom first.
     */
    private val compactItemRowDelegate = buzzCompactItemRowDelegateObserver
    private val featuredItemRowDelegate = buzzFeaturedItemRowDelegateObserver

    init {
        setBackgroundColor(ThemeColors.background)

        // Add a vertical layout manager to the recycler view content.
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Configure the adapter for the list.
        val adapter = RowDelegateAdapter()
        adapter.addRowDelegate(
            BuzzFeaturedAdapter(
                featuredRowItem = this
            )
        )
        adapter.addRowDelegate(
            BuzzCompactItemAdapter(
                listener = this
            )
        )
        adapter.addRowDelegate(LoadingProgressAdapter())
        adapter.addRowDelegate(EmptyStateAdapter())
        // Only inserts that start at position 0, such as fresh rows placed at the top, jump the
        // list back to the top. Rows inserted later in the list leave the scroll position alone.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if (positionStart == 0) {
                    // The safe cast gives null for any other layout manager type, and the scroll
                    // is then skipped.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    layoutManager?.scrollToPositionWithOffset(0, 0)
                }
            }
        })
        recyclerView.adapter = adapter

        // Listen for scroll events with a 2-item threshold.
        recyclerView.addOnScrollListener(
            ThresholdScrollListener(
                threshold = 2,
                observer = object : ThresholdScrollListener.ScrollObserver {
                    // Fires once the scroll position comes within the 2-row threshold. Loading the
                    // next page is left to the caller's onLoadMore.
                    override fun onThresholdReached() {
                        onLoadMore.invoke()
                    }
                })
        )

        // Add a divider between rows.
        recyclerView.addItemDecoration(RowDividerDecoration(context, LinearLayoutManager.VERTICAL))

        // Configure the pull-to-refresh listener.
        setPullToRefreshListener(onPullToRefresh)
    }

    /**
     * Swaps the background when the list holds an empty-state row. For example,
     * [EmptyListViewModel] gives surface, while an empty list or one with only buzz rows gives
     * background.
     */
    override fun setItems(rowItems: List<ViewItem>) {
        // Configure the background color appropriately.
        val hasEmptyView = rowItems.filterIsInstance<EmptyListViewModel>().isNotEmpty()
        setBackgroundColor(
            if (hasEmptyView)
                ThemeColors.surface
            else
                ThemeColors.background
        )

        // The color is set before the base class receives the rows.
        super.setItems(rowItems)
    }

    /**
     * Shows the error through statusView, not as an EmptyListViewModel row, so setItems'
     * background switch is not applied here.
     */
    fun showEmptyState() {
        statusView.showError(
            title = ResourceStrings.buzzErrorTitle(),
            message = ResourceStrings.buzzErrorMessage()
        )
    }

    // BuzzFeaturedListener

    override fun onFeaturedItemClick(viewable: BuzzFeaturedViewable) {
        // Hands featured-row clicks to the observer given to the constructor.
        featuredItemRowDelegate.onFeaturedItemClick(viewable)
    }

    // BuzzListener

    override fun onBuzzItemClick(viewable: BuzzViewable) {
        // Hands compact-row clicks to the observer given to the constructor.
        compactItemRowDelegate.onBuzzItemClick(viewable)
    }
}
