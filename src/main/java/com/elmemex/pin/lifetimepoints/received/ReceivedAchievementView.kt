/*
 * Builds a pull-to-refresh list of received achievements laid out as a two-column grid. One
 * RowDelegateAdapter holds the header, pin and empty delegates; the same header and empty delegate
 * instances are passed to AchievementSpanSizeLookup so it can tell their rows apart and stretch
 * them across both columns. Refresh gestures are forwarded to the onPullToRefresh callback.
 */
package com.elmemex.pin.lifetimepoints.received

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter

import unnamed.ActionCallback3
import unnamed.GridSpacingDecoration
import unnamed.GridSpacingDecorationStyle
import unnamed.HeaderRowAdapter
import unnamed.ReceivedPinRowAdapter
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.UnitValue
import unnamed.UpdateListener
import unnamed.lookup

class ReceivedAchievementView(
    context: Context,
    onPullToRefresh: ActionCallback3<UnitValue>,
    receivedPinObserver: UpdateListener
) : BasePullRecyclerContainer(context) {

    init {
        setBackgroundColor(ThemeColors.background)

        val rowAdapter = RowDelegateAdapter()
        val headerRowAdapter = HeaderRowAdapter()
        val emptyRowAdapter = RoundedEmptyAdapter()

        rowAdapter.addDelegate(headerRowAdapter)
        rowAdapter.addDelegate(ReceivedPinRowAdapter(observer = receivedPinObserver))
        rowAdapter.addDelegate(emptyRowAdapter)

        recyclerView.adapter = rowAdapter

        // The column count of 2 must agree with the span of 2 that AchievementSpanSizeLookup
        // returns for full-width rows, or headers would not fill their row.
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.setSpanSizeLookup(
            AchievementSpanSizeLookup(
                rowAdapter = rowAdapter,
                headerAdapter = headerRowAdapter,
                emptyAdapter = emptyRowAdapter
            )
        )
        recyclerView.layoutManager = gridLayoutManager
        // Horizontal gaps use lookup(25) and vertical gaps lookup(30); unlike the cheers grid, no
        // side margin is set.
        recyclerView.addItemDecoration(
            GridSpacingDecoration(
                GridSpacingDecorationStyle(
                    spacingXPx = lookup(25),
                    spacingYPx = lookup(30)
                )
            )
        )

        setPullToRefreshListener { onPullToRefresh() }
    }
}
