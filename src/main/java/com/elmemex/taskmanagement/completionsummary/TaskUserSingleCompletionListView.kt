/*
 * Builds the same pull-to-refresh completion list as TaskUserCompletionListView but without a
 * segment row: one delegating adapter renders completion rows, a loading row and an empty-state
 * row. Threshold scrolling calls onLoadMore and a pull calls onPullToRefresh; row taps go to the
 * supplied observer.
 */
package com.elmemex.taskmanagement.completionsummary

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter
import com.elmemex.taskmanagement.completionsummary.row.usercompletion.TaskUserCompletionAdapter
import unnamed.LoadingProgressAdapter
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener
import unnamed.VerticalDividerDecoration

/**
 * No segment observer is taken, because this list registers no segment delegate.
 */
class TaskUserSingleCompletionListView(
    context: Context,
    onLoadMore: () -> Unit,
    onPullToRefresh: () -> Unit,
    userCompletionItemObserver: TaskUserCompletionAdapter.Observer
): BasePullRecyclerContainer(context) {

    init {
        setBackgroundColor(ThemeColors.background)

        // Set the recyclerview layout manager and item decoration.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(VerticalDividerDecoration())

        // Create the adapter using row delegates. Use an adapter without a segment view.
        val adapter = RowDelegateAdapter().apply {
            // Only these three row types can render here, so a segment item passed to this list
            // has no delegate to draw it.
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
                    override fun onThresholdReached() {
                        // Each threshold report is forwarded straight to onLoadMore; the activity
                        // maps it to loadNextPage, which must tolerate repeat calls.
                        onLoadMore()
                    }
                }
            )
        )

        // Initialize the pull to refresh listener.
        setPullToRefreshListener(onPullToRefresh)
    }
}
