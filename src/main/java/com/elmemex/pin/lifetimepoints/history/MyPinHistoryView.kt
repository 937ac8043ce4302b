/*
 * Builds a vertical pull-to-refresh list whose single delegating adapter gathers one adapter for
 * each row type, with near-bottom paging and refresh actions supplied by its creator. Taps on
 * cheers rows reach this view and are passed on unchanged to the observer.
 */
package com.elmemex.pin.lifetimepoints.history

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter
import unnamed.MyAchievementAdapter
import unnamed.HorizontalDividerAdapter
import unnamed.Item
import unnamed.ItemListener
import unnamed.LoadingProgressAdapter
import unnamed.MyCheersAdapter
import unnamed.PinRowAdapter
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener
import unnamed.VerticalDividerDecoration

/**
 * Recycler view that lists the user's pin history dashboard.
 */
class MyPinHistoryView(context: Context,
                       onLoadMore: () -> Unit,
                       onPullToRefresh: () -> Unit,
                       private val observer: ItemListener) :
        BasePullRecyclerContainer(context), ItemListener {

    init {
        // Setup background
        setBackgroundColor(ThemeColors.viewBackground)

        // Setup recycler
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Setup recycler adapters
        with(RowDelegateAdapter().apply {
            // Only MyCheersAdapter gets a listener, this view, so its taps reach the observer
            // through the overrides below.
            addAdapter(MyCheersAdapter(listener = this@MyPinHistoryView))
            addAdapter(MyAchievementAdapter())
            addAdapter(PinRowAdapter())
            addAdapter(LoadingProgressAdapter())
            addAdapter(HorizontalDividerAdapter())
            // The empty-state adapter covers the row the presenter adds when it has no other rows.
            addAdapter(RoundedEmptyAdapter())
        }) {
            // The fully assembled delegate adapter is attached once, after every row adapter has
            // been added.
            recyclerView.adapter = this
        }

        // Add auto page loading when scrolled to bottom
        recyclerView.addOnScrollListener(ThresholdScrollListener(listener = { onLoadMore() }))

        // Add vertical divider decoration
        recyclerView.addItemDecoration(VerticalDividerDecoration())

        // Setup pull-to-refresh
        setPullToRefreshListener(onPullToRefresh)
    }

    // Item Listener

    override fun onAdded(viewable: Item) {
        // Forwarding keeps the adapter unaware of the controller; the observer decides whether to
        // open the profile.
        observer.onAdded(viewable)
    }

    override fun onClickPrivacy(viewable: Item) {
        observer.onClickPrivacy(viewable)
    }
}
