/*
 * Lays out the group picker screen: a title, a search box, a pull-to-refresh list and a Done
 * footer. User actions (query edits, row taps, scrolling near the end of the list, footer clicks)
 * are forwarded to the nullable observer. The screen is redrawn by passing a GroupSelectionState
 * to accept. bindViews sets up the subviews and the row adapter, and it must run before any other
 * method touches the lateinit fields.
 */
package com.elmemex.ulr.selection

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmemex.R
import com.elmemex.common.view.pagetitle.PageTitleView
import com.elmemex.common.view.search.SearchInputView
import unnamed.ChatSearchObserver
import unnamed.Consumer2
import unnamed.EmptyStateAdapter
import unnamed.ExtraRowAdapter
import unnamed.GroupSelectionState
import unnamed.LoadingProgressAdapter
import unnamed.LocalizedStrings
import unnamed.PageTitleViewable
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener
import unnamed.VerticalDividerDecoration
import unnamed.ViewStyler
import unnamed.hideKeyboardAndClearFocus
import unnamed.setSingleTapListener

/**
 * Group selection UI.
 */
class GroupSelectionView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attributeSet, defStyleAttr
), GroupSelectionDelegate.ItemSelectionListener, Consumer2<GroupSelectionState> {
    /**
     * Assigned in bindViews; reading any of these fields before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pageTitleView: PageTitleView
    private lateinit var searchInputView: SearchInputView
    private lateinit var pullToRefreshLayout: SwipeRefreshLayout
    /**
     * Mixes group rows with extra, loading and empty-state rows, each of them handled by its own
     * delegate.
     */
    private lateinit var nudgeRowDelegateAdapter: RowDelegateAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var footerButton: TextView

    /**
     * Observes this view's interactions.
     */
    var observer: GroupSelectionObserver? = null

    /**
     * Java sees this setter as observe(), while Kotlin callers can also assign the property.
     * Setting null silences every callback.
     */
    @JvmName("observe") fun setObserver(observer: GroupSelectionObserver?) { this.observer = observer }

    /**
     * Observer interface.
     */
    interface GroupSelectionObserver {
        /**
         * Called when the query changes.
         */
        fun onQueryChanged(query: String?)

        /**
         * Called when the group item is selected.
         */
        fun onGroupSelected(item: GroupSelectionItem)

        /**
         * Called when loading the next page of results.
         */
        fun onLoadMore()

        /**
         * Called when the footer button is clicked.
         */
        fun onFooterClicked()
    }

    init {
        // Passing this as the root attaches the layout's children directly inside this
        // ConstraintLayout.
        inflate(context, R.layout.group_selection_view, this)

        layoutParams = ConstraintLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )

        setBackgroundColor(ThemeColors.backgroundColor)

        // Find internal views.
        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs the lookups again when the view comes from XML, which re-creates the adapter and
        // registers the listeners again.
        bindViews()
    }

    /**
     * Locates the subviews.
     */
    private fun bindViews() {
        // Page Title
        pageTitleView = findViewById(R.id.group_selection_view_pagetitle)

        // Search
        searchInputView = findViewById(R.id.group_selection_search_input_view)
        searchInputView.setObserver(object : ChatSearchObserver {
            override fun onSearchQueryChanged(query: String?) {
                // Jumps to the top so that the results for a new query are seen from their start.
                recyclerView.scrollToPosition(0)

                // Sends the text read back from the input, not the callback's query argument.
                observer?.onQueryChanged(searchInputView.getQuery().toString())
            }

            override fun onSearchCleared() {
                // Clearing only hides the keyboard and does not send a query change here.
                hideKeyboardAndClearFocus(searchInputView)
            }
        })

        // Pull-down to reload.
        pullToRefreshLayout = findViewById(R.id.group_selection_view_pull_to_refresh_layout)

        // Use a RowDelegateAdapter for RecyclerView data.
        nudgeRowDelegateAdapter = RowDelegateAdapter().apply {
            // This view acts as the row listener, so taps come back through onGroupSelected and go
            // on to the observer.
            addDelegate(GroupSelectionDelegate(observer = this@GroupSelectionView))
            addDelegate(ExtraRowAdapter())
            addDelegate(LoadingProgressAdapter())
            addDelegate(EmptyStateAdapter())
        }

        recyclerView = findViewById<RecyclerView>(R.id.group_selection_view_recyclerview).apply {
            setBackgroundColor(ThemeColors.backgroundColor)
            layoutManager = LinearLayoutManager(context)
            adapter = nudgeRowDelegateAdapter
            addItemDecoration(VerticalDividerDecoration())
            addOnScrollListener(ThresholdScrollListener(2) {
                // Asks for the next page when scrolling nears the end; nothing happens while no
                // observer is set.
                observer?.onLoadMore()
            })

            // Hide the keyboard when the list is tapped.
            setSingleTapListener {
                hideKeyboardAndClearFocus(searchInputView)
            }
        }

        footerButton = findViewById<TextView>(R.id.group_selection_view_footer_button).apply {
            ViewStyler.applyButtonStyle(this, ThemeColors.buttonColor())

            text = LocalizedStrings.getDoneButtonTitle()
            // Stays disabled until accept receives a state that has selected groups.
            isEnabled = false
            setOnClickListener {
                observer?.onFooterClicked()
            }
        }
    }

    /**
     * Sets the page title.
     */
    fun setPageTitle(pageTitleViewable: PageTitleViewable) {
        // Forwards the title data straight to the title view.
        pageTitleView.accept(pageTitleViewable)
    }

    /**
     * Relays the selection action.
     */
    override fun onGroupSelected(viewModel: GroupSelectionItem) {
        // Passes the tapped item on unchanged; if no observer is set, the tap is dropped.
        observer?.onGroupSelected(viewModel)
    }

    /**
     * Sets the pull-to-refresh callback.
     */
    fun setPullToRefreshListener(onPullToRefresh: () -> Unit) {
        pullToRefreshLayout.setOnRefreshListener {
            // Only the callback is started here; the spinner is stopped when the next state
            // arrives in accept.
            onPullToRefresh()
        }
    }

    /**
     * Updates the UI with the latest state.
     */
    override fun accept(viewModel: GroupSelectionState) {
        // Update pull-to-refresh state.
        pullToRefreshLayout.isRefreshing = false

        // Update search visibility.
        searchInputView.visibility = if (viewModel.isEnabled) View.VISIBLE else View.GONE

        // Enable the footer button from the state.
        footerButton.isEnabled = viewModel.hasSelectedGroups

        // Save the scroll position.
        val scrollState = recyclerView.layoutManager?.onSaveInstanceState()

        // Update the RecyclerView and restore the scroll position.
        nudgeRowDelegateAdapter.submitList(viewModel.buildItems()) {
            // Runs after the adapter applies the new rows, and restores the scroll state captured
            // before submitList so the user's place holds when pages are appended or a selection
            // flips.
            recyclerView.layoutManager?.onRestoreInstanceState(scrollState)
        }
    }
}
