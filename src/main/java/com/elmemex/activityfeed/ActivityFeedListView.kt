/*
 * Builds the feed's scrolling list as a pull-to-refresh container around a RecyclerView with a
 * linear layout, dividers and a single RowDelegateAdapter. Seven row delegates are registered,
 * each bound to the observer it reports to. Swipes go through SwipeLanguageCallback to the swipe
 * observer, scrolling near the bottom calls onLoadMore, and pulling down calls onPullToRefresh.
 * resetRowSwipe lets the owner undo a swipe that was not carried out.
 */
package com.elmemex.activityfeed

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.activityfeed.row.announcement.AnnouncementAdapter
import com.elmemex.activityfeed.row.broadcastmessage.BroadcastMessageAdapter
import com.elmemex.activityfeed.row.mention.ActivityFeedMentionAdapter
import com.elmemex.activityfeed.row.title.ActivityFeedTitleAdapter
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.recyclerview.update.UpdateAdapter
import com.elmemex.common.recyclerview.update.UpdateView
import unnamed.EmptyStateAdapter
import unnamed.LoadingProgressAdapter
import unnamed.RowDelegateAdapter
import unnamed.SwipeLanguageCallback
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener
import unnamed.VerticalDividerDecoration

class ActivityFeedListView(
    context: Context,
    onLoadMore: () -> Unit,
    onPullToRefresh: () -> Unit,
    announcementObserver: AnnouncementAdapter.AnnouncementClickListener,
    broadcastMessageObserver: BroadcastMessageAdapter.BroadcastMessageListener,
    titleObserver: ActivityFeedTitleAdapter.AdapterObserver,
    mentionObserver: ActivityFeedMentionAdapter.AdapterObserver,
    updateViewObserver: UpdateView.UpdateObserver,
    swipeObserver: SwipeLanguageCallback.SwipeObserver,
): BasePullRecyclerContainer(context) {

    // region Init
    init {
        setBackgroundColor(ThemeColors.backgroundColor)

        // Uses a vertical linear layout with a divider decoration between rows.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(VerticalDividerDecoration())

        // Set adapter
        val adapter = RowDelegateAdapter()
        adapter.addDelegate(AnnouncementAdapter(announcementObserver))
        adapter.addDelegate(BroadcastMessageAdapter(broadcastMessageObserver))
        adapter.addDelegate(ActivityFeedTitleAdapter(titleObserver))
        adapter.addDelegate(ActivityFeedMentionAdapter(mentionObserver))
        adapter.addDelegate(LoadingProgressAdapter())
        adapter.addDelegate(UpdateAdapter(updateViewObserver))
        adapter.addDelegate(EmptyStateAdapter())

        recyclerView.setAdapter(adapter)

        // Add support for swiping to clear/unsend
        val swipeCallback = SwipeLanguageCallback(swipeObserver)
        // ItemTouchHelper turns swipe gestures into SwipeLanguageCallback events, which forward
        // the swiped item and its view holder to swipeObserver.
        ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView)

        // Add support for bottom load more
        recyclerView.addOnScrollListener(ThresholdScrollListener(2, onLoadMore))

        // Set pull to refresh listener
        setPullToRefreshListener(onPullToRefresh)
    }
    // endregion

    // region Public
    fun resetRowSwipe(viewHolder: RecyclerView.ViewHolder) {
        // Notifying a change at the row's adapter position makes RecyclerView rebind and redraw
        // that row in its normal position, which undoes the visible swipe.
        recyclerView.adapter?.notifyItemChanged(viewHolder.adapterPosition)
    }
    // endregion
}
