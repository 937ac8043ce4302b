/*
 * Shows quick-link rows in a two-column grid inside a pull-to-refresh recycler container. The init
 * block registers five row delegates on a RowDelegateAdapter and sets a span lookup that makes
 * non-link rows full width. It also adds a scroll listener that calls onLoadMore and connects the
 * pull gesture to onPullToRefresh. Rows are supplied through the inherited setItems, which the
 * activity calls with the data manager's output.
 */
package com.elmemex.quicklinks.list

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import unnamed.EmptyStateAdapter
import unnamed.GridSpacingDecoration
import unnamed.GridSpacingDecorationStyle
import unnamed.HorizontalDividerRowDelegate
import unnamed.LoadingProgressAdapter
import unnamed.QuickLinkRowDelegate
import unnamed.QuickLinksInfoRowDelegate
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener
import unnamed.dpToPx

class QuickLinksListView(
    context: Context,
    onLoadMore: () -> Unit,
    onPullToRefresh: () -> Unit,
    linkObserver: QuickLinkRowDelegate.OnQuickLinkClickListener
) : BasePullRecyclerContainer(context) {

    init {
        setBackgroundColor(ThemeColors.backgroundColor)
        // The 25 dp and 30 dp spacing values are converted to pixels for the current screen
        // density.
        recyclerView.addItemDecoration(
            GridSpacingDecoration(
                GridSpacingDecorationStyle(
                    dpToPx(25),
                    dpToPx(30),
                )
            )
        )

        val rowDelegateAdapter = RowDelegateAdapter()
        val headerDelegate = QuickLinksInfoRowDelegate()
        val dividerDelegate = HorizontalDividerRowDelegate()
        val emptyStateDelegate = EmptyStateAdapter()
        val loadingDelegate = LoadingProgressAdapter()
        rowDelegateAdapter.addDelegate(QuickLinksInfoRowDelegate())
        rowDelegateAdapter.addDelegate(dividerDelegate)
        // Rows handled by QuickLinkRowDelegate fall to the else branch of the span lookup and take
        // one column.
        rowDelegateAdapter.addDelegate(QuickLinkRowDelegate(linkObserver = linkObserver))
        rowDelegateAdapter.addDelegate(emptyStateDelegate)
        rowDelegateAdapter.addDelegate(loadingDelegate)

        // Full-width rows span both columns; link rows take one.
        val layoutManager = GridLayoutManager(context, 2).apply {
            // In the two-span grid, a full-width row returns 2 and fills its own line, while two
            // link rows returning 1 each share a line; an odd last link leaves the second cell
            // empty.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val viewType = rowDelegateAdapter.getItemViewType(position)
                    return when (viewType) {
                        headerDelegate.viewType,
                        dividerDelegate.viewType,
                        emptyStateDelegate.viewType,
                        loadingDelegate.viewType -> 2
                        else -> 1
                    }
                }
            }
        }
        recyclerView.adapter = rowDelegateAdapter
        recyclerView.layoutManager = layoutManager

        // Configure scroll change callback
        recyclerView.addOnScrollListener(
            ThresholdScrollListener(
                2,
                object : ThresholdScrollListener.ScrollObserver {
                    // onLoadMore runs every time the threshold is reached; repeated calls are
                    // filtered out by the data manager's isLoading and last-page checks.
                    override fun onThresholdReached() = onLoadMore()
                }
            )
        )

        // Set pull refresh callback
        setPullToRefreshListener(onPullToRefresh)
    }
}
