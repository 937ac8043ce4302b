/*
 * A coordinator layout that shows a search field, a pull-to-refresh list of rows and a confirm
 * footer, and forwards user actions to an optional Observer. The owner pushes state in through
 * accept, which rebuilds the list from the view model while keeping the scroll position, and
 * through setLoading and stopRefreshing. Row taps, the unassigned choice, search changes,
 * pull-to-refresh and confirm are all passed on to observer; while observer is null they are
 * dropped.
 */
package com.elmemex.taskmanagement.users

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmemex.R
import com.elmemex.common.view.search.SearchInputView
import unnamed.ButtonStyles
import unnamed.ChatSearchObserver
import unnamed.Consumer2
import unnamed.EmptyStateAdapter
import unnamed.LocalizedStrings
import unnamed.RowDelegateAdapter
import unnamed.SpacerAdapter
import unnamed.TaskUserCallToActionAdapter
import unnamed.TaskUserHeaderAdapter
import unnamed.TaskUserSelectionAdapter
import unnamed.TaskUserSelectionItem
import unnamed.ThemeColors
import unnamed.UnassignedSelectionAdapter
import unnamed.hideKeyboardAndClearFocus
import unnamed.setSingleTapListener

/**
 * Implements the adapter and search observer interfaces itself so that rows and the search field
 * report here; each callback is relayed unchanged to observer.
 */
class TaskUserSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
                                                                    : CoordinatorLayout(context, attrs, defStyle), Consumer2<TaskUserSelectionViewModel>,
                                                                                                                   ChatSearchObserver,
                                                                                                                   TaskUserSelectionAdapter.TaskUserSelectionObserver,
                                                                                                                   UnassignedSelectionAdapter.Observer {

    // region TaskUserSelectionAdapter.TaskUserSelectionObserver
    override fun onUserSelected(user: TaskUserSelectionItem) {
        observer?.onUserSelected(user)
    }
    // endregion

    // region UnassignedSelectionAdapter.Observer
    override fun onUnassigned() {
        observer?.onUnassigned()
    }
    // endregion

    // region ChatSearchObserver
    override fun onSearchQueryChanged(query: String?) {
        observer?.onSearchQueryChanged(query)
    }

    override fun onSearchCleared() {
        observer?.onSearchCleared()
    }
    // endregion

    interface Observer : ChatSearchObserver, TaskUserSelectionAdapter.TaskUserSelectionObserver, UnassignedSelectionAdapter.Observer {
        /**
         * onRefresh is fired by the swipe gesture in initViews, and onConfirm by the footer
         * button.
         */
        fun onRefresh()
        fun onConfirm()
    }

    /**
     * Set by the owner after construction; until then every event is ignored through the safe
     * calls.
     */
    var observer: Observer? = null

    private lateinit var searchView: SearchInputView
    private lateinit var pullToRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RowDelegateAdapter
    private lateinit var footerButton: TextView
    private lateinit var progressBar: ProgressBar

    init {
        setBackgroundColor(ThemeColors.background)
        // Fills the parent in both directions.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // Inflates into this view, so initViews has to run after it for findViewById to find the
        // children.
        inflate(context, R.layout.task_user_selection_view, this)
        initViews()
        // Together with focusable-in-touch-mode, this lets the container take focus itself ahead
        // of any child.
        descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        isFocusableInTouchMode = true
    }

    // region Consumer2
    override fun accept(viewModel: TaskUserSelectionViewModel) {
        // Stop the refresh animation.
        pullToRefreshLayout.isRefreshing = false

        // Persist the scroll state.
        val layoutManager = recyclerView.layoutManager
        // The state is captured before submitting because the new items can move the list, and it
        // is restored only in the callback passed to submitItems.
        val scrollState = layoutManager?.onSaveInstanceState()

        adapter.submitItems(viewModel.buildListItems()) {
            recyclerView.layoutManager?.onRestoreInstanceState(scrollState)
        }

        // Update the footer state
        footerButton.isEnabled = viewModel.hasAssignedUsers
    }
    // endregion

    fun stopRefreshing() {
        // Used on error paths, where accept, which also clears the refresh flag, is not called.
        pullToRefreshLayout.isRefreshing = false
    }

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    fun setLoading(isLoading: Boolean) {
        // A pull-to-refresh already shows its own spinner, so the bar appears only for loads not
        // started by a swipe; for example, loading true while refreshing gives GONE.
        progressBar.visibility = if (isLoading && !pullToRefreshLayout.isRefreshing) View.VISIBLE else View.GONE
    }

    fun setPullToRefreshListener(onPullToRefresh: () -> Unit) {
        // The refresh layout keeps a single listener, so this replaces the one set in initViews,
        // and observer.onRefresh is then no longer called on swipe.
        pullToRefreshLayout.setOnRefreshListener(onPullToRefresh)
    }

    private fun initViews() {
        // Rows from buildListItems are rendered by the delegates registered here; the selection
        // and unassigned delegates report back to this view.
        adapter = RowDelegateAdapter().apply {
            addDelegate(TaskUserCallToActionAdapter())
            addDelegate(TaskUserHeaderAdapter())
            addDelegate(TaskUserSelectionAdapter(this@TaskUserSelectionView))
            addDelegate(UnassignedSelectionAdapter(this@TaskUserSelectionView))
            addDelegate(EmptyStateAdapter())
            addDelegate(SpacerAdapter())
        }

        searchView = findViewById(R.id.task_user_selection_view_searchview)
        searchView.setObserver(this)

        // Configure pull-to-refresh view.
        pullToRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.task_user_selection_view_pull_refresh_layout).apply {
            setOnRefreshListener {
                observer?.onRefresh()
            }
        }

        // Configure recycler view.
        recyclerView = findViewById(R.id.task_user_selection_view_recycler_view)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TaskUserSelectionView.adapter
            // Rows and their children cannot take focus.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // A single tap on the list calls hideKeyboardAndClearFocus on this whole view.
            setSingleTapListener {
                this@TaskUserSelectionView.hideKeyboardAndClearFocus()
            }
        }

        footerButton = findViewById<TextView>(R.id.task_user_selection_view_footer_button).apply {
            ButtonStyles.style(this, ThemeColors.accent)
            text = LocalizedStrings.getConfirmButtonTitle()
            setOnClickListener {
                observer?.onConfirm()
            }
        }

        // Configure progress bar.
        progressBar = findViewById(R.id.task_user_selection_view_progress_bar)
        // Hidden until setLoading shows it.
        progressBar.visibility = View.GONE
    }
}
