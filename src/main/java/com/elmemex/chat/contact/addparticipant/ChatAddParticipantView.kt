/*
 * Provides a full-screen CoordinatorLayout for picking chat participants. It inflates its layout,
 * wires a search input, a pull-to-refresh list and a progress bar, and renders each
 * ChatAddParticipantState given to accept. The view itself observes the search input and the
 * participant rows. It forwards query changes to searchObserver and row events to contactObserver,
 * and both are nullable, so events are dropped while they are unset. Clearing the search or
 * single-tapping the list hides the keyboard and clears focus.
 */
package com.elmemex.chat.contact.addparticipant

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmemex.R
import com.elmemex.common.view.search.SearchInputView
import unnamed.ChatAddParticipantState
import unnamed.ChatParticipantRowDelegate
import unnamed.ChatSearchObserver
import unnamed.Consumer
import unnamed.ContactViewModel
import unnamed.EmptyStateAdapter
import unnamed.EventCallback
import unnamed.HorizontalDividerAdapter
import unnamed.LocalizedStrings
import unnamed.ProgressRowDelegate
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.hideKeyboardAndClearFocus
import unnamed.setSingleTapListener

class ChatAddParticipantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
        CoordinatorLayout(context, attrs, defStyle),
        Consumer<ChatAddParticipantState>,
        ChatSearchObserver,
        EventCallback {

    var searchObserver: ChatSearchObserver? = null
    var contactObserver: EventCallback? = null

    /**
     * The contactObserver property already generates a JVM setter named setContactObserver, so
     * this function needs a different JVM name to avoid a signature clash.
     */
    @JvmName("assignContactObserver")
    fun setContactObserver(observer: EventCallback?) {
        contactObserver = observer
    }
    private lateinit var searchView: SearchInputView
    private lateinit var pullToRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var adapter: RowDelegateAdapter

    init {
        this.setBackgroundColor(ThemeColors.background)
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // Inflation has to come before setupViews, because findViewById only finds children once
        // they exist.
        View.inflate(context, R.layout.chat_add_participant_view, this)

        setupViews()

        // These settings let the container take focus before its children, so it can hold focus
        // when the search field loses it.
        descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        isFocusableInTouchMode = true
    }

    private fun setupViews() {
        adapter = RowDelegateAdapter().apply {
            // Row events come back to this view through onEvent.
            addDelegate(ChatParticipantRowDelegate(observer = this@ChatAddParticipantView))
            addDelegate(EmptyStateAdapter())
            addDelegate(ProgressRowDelegate())
            addDelegate(HorizontalDividerAdapter())
        }

        searchView = findViewById<SearchInputView>(R.id.chat_add_participant_view_searchview).apply {
            queryHint = LocalizedStrings.getContactSearchPlaceholder()
            observer = this@ChatAddParticipantView
        }

        pullToRefreshLayout = findViewById(R.id.chat_add_participant_view_pull_refresh_layout)

        recyclerView = findViewById<RecyclerView>(R.id.chat_add_participant_view_recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            // The qualifier is needed because inside apply, a bare adapter would refer to the
            // RecyclerView's own adapter.
            adapter = this@ChatAddParticipantView.adapter
            // Blocking focus on descendants keeps list rows from taking focus away from the search
            // field.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            setSingleTapListener {
                hideKeyboardAndClearFocus(this@ChatAddParticipantView)
            }
        }

        progressBar = findViewById<ProgressBar>(R.id.chat_add_participant_view_progress_bar).apply {
            visibility = View.GONE
        }
    }

    fun setProgressVisible(show: Boolean) {
        // The two indicators are never shown together. For example, show=true while a
        // pull-to-refresh is active still gives GONE.
        progressBar.visibility = if (show && !pullToRefreshLayout.isRefreshing) View.VISIBLE else View.GONE
    }

    fun setPullToRefreshListener(onPullToRefresh: () -> Unit) {
        pullToRefreshLayout.setOnRefreshListener {
            onPullToRefresh()
        }
    }

    fun stopRefreshing() {
        pullToRefreshLayout.isRefreshing = false
    }

    override fun accept(viewModel: ChatAddParticipantState) {
        // Any new state ends the pull-to-refresh spinner.
        pullToRefreshLayout.isRefreshing = false

        // The scroll state is saved before the new items are submitted and restored in submit's
        // callback, so the list keeps its position when its contents change.
        val currentRecyclerLayoutState = recyclerView.layoutManager?.onSaveInstanceState()
        adapter.submit(viewModel.buildItems()) {
            recyclerView.layoutManager?.onRestoreInstanceState(currentRecyclerLayoutState)
        }
    }

    override fun onSearchQueryChanged(query: String?) {
        searchObserver?.onSearchQueryChanged(query)
    }

    override fun onSearchCleared() {
        // Clearing the search only hides the keyboard; searchObserver is not notified here.
        hideKeyboardAndClearFocus(searchView)
    }

    override fun onEvent(viewModel: ContactViewModel) {
        contactObserver?.onEvent(viewModel)
    }
}
