/*
 * Builds a pull-to-refresh list screen whose RecyclerView shows a segment control row,
 * user-completion rows, a loading row and an empty-state row through one delegating adapter. The
 * view holds no data itself: the caller's callbacks and observers receive every interaction.
 * Scrolling past the listener's threshold calls onLoadMore, and a pull gesture calls
 * onPullToRefresh.
 */
package com.elmemex.taskmanagement.completionsummary

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter
import com.elmemex.common.recyclerview.segment.SegmentAdapter
import com.elmemex.common.recyclerview.segment.SegmentView
import com.elmemex.taskmanagement.completionsummary.row.usercompletion.TaskUserCompletionAdapter
import unnamed.LoadingProgressAdapter
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener
import unnamed.VerticalDividerDecoration

/**
 * The two plain callbacks are wired to the scroll listener and the pull gesture. The segment
 * observer and the completion-row observer are handed to their row delegates, so they receive the
 * taps on those rows.
 */
class TaskUserCompletionListView(
    context: Context,
    onLoadMore: () -> Unit,
    onPullToRefresh: () -> Unit,
    segmentViewObserver: SegmentView.SegmentObserver,
    userCompletionItemObserver: TaskUserCompletionAdapter.Observer
): BasePullRecyclerContainer(context) {

    init {
        setBackgroundColor(ThemeColors.background)

        // Set the recyclerview layout manager and item decoration.
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Each row type goes through this shared decoration, so every row is drawn with the same
        // divider and no delegate draws its own.
        recyclerView.addItemDecoration(VerticalDividerDecoration())

        // Create the adapter using row delegates. Use an adapter with a segment view.
        val adapter = RowDelegateAdapter().apply {
            // This delegate is the only difference from TaskUserSingleCompletionListView; a
            // segment row in the item list only renders when this delegate is registered.
            addRowDelegate(SegmentAdapter(segmentViewObserver))
            addRowDelegate(TaskUserCompletionAdapter(userCompletionItemObserver))
            addRowDelegate(LoadingProgressAdapter(10001))
            addRowDelegate(RoundedEmptyAdapter())
        }

        // Set the recyclerview's scroll listener and adapter.
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(
            ThresholdScrollListener(
                2,
                object : ThresholdScrollListener.ScrollObserver {
                    // Each time the listener reports its threshold, the call goes straight to
                    // onLoadMore with no guard here, so the callback must cope with repeated calls
                    // while a page is still loading.
                    override fun onThresholdReached() {
                        onLoadMore()
                    }
                }
            )
        )

        // Initialize the pull to refresh listener.
        setPullToRefreshListener(onPullToRefresh)
    }
}
