/*
 * Renders the group selection state as a searchable, pull-to-refresh list with a "send to all"
 * row, group rows and a Next button. It keeps no selection of its own: each accept call rebuilds
 * the rows from the given state and sets Next from it. Row taps, search changes, scrolling near
 * the end and button clicks are all forwarded to one optional Observer. The observer is assigned
 * after construction, so events raised before that are dropped by the null-safe calls.
 */
package com.elmemex.broadcastmessage.groups

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmemex.R
import com.elmemex.common.view.search.SearchInputView
import unnamed.BroadcastGroupItem
import unnamed.ChatSearchObserver
import unnamed.Consumer2
import unnamed.GroupRowDelegate
import unnamed.GroupSelectionState2
import unnamed.HorizontalDividerAdapter
import unnamed.LoadingRowDelegate
import unnamed.NoResultsRowDelegate
import unnamed.ResourceStrings
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener
import unnamed.UpdateView
import unnamed.VerticalDividerDecoration
import unnamed.applyButtonStyle
import unnamed.hideKeyboardAndClearFocus
import unnamed.singleTapListener

/**
 * The view for a group selection list.
 */
@Suppress("MemberVisibilityCanBePrivate")
class BroadcastMessageGroupSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    CoordinatorLayout(context, attrs, defStyleAttr),
    Consumer2<GroupSelectionState2>,
    ChatSearchObserver,
    UpdateView.UpdateObserver,
    GroupRowDelegate.Observer {

    /**
     * Implemented by the host activity, which passes these calls on to the presenter.
     */
    interface Observer {
        fun onSearchQuery(query: String?)
        fun onSendToAllClick()
        fun onNextClick()
        fun onGroupClick(group: BroadcastGroupItem)
        fun onLoadMore()
    }

    // Delegate
    private var adapter = RowDelegateAdapter()

    // View
    private lateinit var pullToRefreshLayout: SwipeRefreshLayout
    private lateinit var searchView: SearchInputView
    private lateinit var recyclerView: RecyclerView
    private lateinit var nextButton: TextView

    // Listener
    var observer: Observer? = null

    init {
        setBackgroundColor(ThemeColors.background)
        layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            CoordinatorLayout.LayoutParams.MATCH_PARENT
        )

        inflate(context, R.layout.broadcast_message_group_selection_view, this)
        initViews()

        // The container takes focus before its children and can hold focus in touch mode. This
        // lets focus rest on the layout instead of landing on the search field.
        descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        isFocusableInTouchMode = true
    }

    private fun initViews() {
        adapter.addDelegate(HorizontalDividerAdapter())

        // Register a delegate for the "send to all" row
        adapter.addDelegate(UpdateView(observer = this))

        // Register a delegate for the group rows
        adapter.addDelegate(GroupRowDelegate(observer = this))

        adapter.addDelegate(LoadingRowDelegate())

        adapter.addDelegate(NoResultsRowDelegate())

        pullToRefreshLayout =
            findViewById(R.id.broadcast_message_group_selection_pull_refresh_layout)
        searchView = findViewById(R.id.broadcast_message_group_selection_searchview)
        searchView.queryHint = ResourceStrings.searchViewPlaceholder
        searchView.setObserver(this)
        recyclerView = findViewById(R.id.broadcast_message_group_selection_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Rows cannot take focus, so list taps never move focus off the search field unexpectedly.
        recyclerView.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        recyclerView.addItemDecoration(VerticalDividerDecoration())
        // The listener is built with 2 and calls onLoadMore; whether another page exists is
        // decided behind the observer.
        recyclerView.addOnScrollListener(ThresholdScrollListener(2) { observer?.onLoadMore() })
        // A tap on the list dismisses the keyboard and clears the search focus.
        recyclerView.singleTapListener { hideKeyboardAndClearFocus(searchView) }
        nextButton = findViewById(R.id.broadcast_message_group_selection_next_button)
        nextButton.applyButtonStyle(ThemeColors.primary)
        nextButton.text = ResourceStrings.nextButtonTitle
        // Next stays disabled until a state with selected groups is accepted.
        nextButton.isEnabled = false
        nextButton.setOnClickListener { v -> observer?.onNextClick() }
    }

    fun setPullToRefreshListener(onPullToRefresh: () -> Unit) {
        // Supplied by the host; it stops the spinner only when the next accept call arrives.
        pullToRefreshLayout.setOnRefreshListener { onPullToRefresh() }
    }

    private fun restoreScrollState(scrollState: Parcelable?) {
        val layoutManager = recyclerView.layoutManager
        // If there is no layout manager, nothing is restored.
        layoutManager?.onRestoreInstanceState(scrollState)
    }

    // <editor-fold desc="CONSUMER">
    override fun accept(state: GroupSelectionState2) {
        // Any new state stops the refresh spinner, whatever action produced it.
        pullToRefreshLayout.isRefreshing = false

        // The scroll position is saved before the rows are replaced and restored in the submit
        // callback, after the new rows are applied. Without this, toggling a group far down the
        // list could make the list jump.
        val scrollState = recyclerView.layoutManager?.onSaveInstanceState()
        adapter.submitRows(state.buildRows()) {
            restoreScrollState(scrollState)
        }

        nextButton.isEnabled = state.hasSelectedGroups()
    }
    // </editor-fold>

    // <editor-fold desc="COMMON DELEGATE VIEW HOLDER">
    override fun onSendToAllClick() {
        observer?.onSendToAllClick()
    }
    // </editor-fold>

    // <editor-fold desc="SEARCH">
    override fun onSearchCleared() {
        hideKeyboardAndClearFocus(searchView)
    }

    override fun onSearchQueryChanged(query: String?) {
        // A new query jumps to the top so that the filtered results are shown from their first
        // row.
        recyclerView.scrollToPosition(0)
        observer?.onSearchQuery(query)
    }
    // </editor-fold>

    // <editor-fold desc="GROUP ROW">
    override fun onGroupClick(group: BroadcastGroupItem) {
        observer?.onGroupClick(group)
    }
    // </editor-fold>
}
