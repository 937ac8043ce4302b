/*
 * Hosts the chat-creation screen: a search field, a pull-to-refresh list and a create-chat panel.
 * Each ChatCreateUiState pushed through accept rebuilds the rows, keeps the scroll position, and
 * shows or hides the panel. Search, row and create events reach this view through the interfaces
 * it implements and are passed on to the matching nullable observer fields, so nothing is
 * forwarded while those are null. initViews, run from the constructors, fills the lateinit fields
 * that every other method reads.
 */
package com.elmemex.chat.contact.createchat

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmemex.R
import com.elmemex.chat.contact.createchat.dialog.CreateChatDialogView
import com.elmemex.common.view.search.SearchInputView
import unnamed.ChatCreateRowDelegate
import unnamed.ChatCreateUiState
import unnamed.ChatSearchObserver
import unnamed.Consumer
import unnamed.ContactViewModel
import unnamed.ContactViewModelEventCallback
import unnamed.EmptyStateAdapter
import unnamed.LocalizedStrings
import unnamed.LoadingRowAdapter
import unnamed.HorizontalDividerAdapter
import unnamed.RowDelegateAdapter
import unnamed.TextRowAdapter
import unnamed.ThemeColors
import unnamed.hideKeyboardAndClearFocus
import unnamed.setSingleTapListener

class ChatCreateView : CoordinatorLayout,
    Consumer<ChatCreateUiState>,
    ChatSearchObserver,
    ContactViewModelEventCallback,
    CreateChatDialogView.Observer {
    // UI
    private lateinit var pullToRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchView: SearchInputView
    private lateinit var createChatDialogView: CreateChatDialogView
    private lateinit var progressBar: ProgressBar
    private lateinit var adapter: RowDelegateAdapter

    // Observers
    var searchObserver: ChatSearchObserver? = null
    var contactObserver: ContactViewModelEventCallback? = null
    var createChatDialogObserver: CreateChatDialogView.Observer? = null

    /** Runs on pull-to-refresh ([setPullToRefreshListener]). */
    var pullToRefreshListener: (() -> Unit)? = null
        /**
         * The JVM name differs because the default setter would have the same signature as
         * setPullToRefreshListener below. Only a non-null listener is handed to the layout;
         * assigning null clears the field alone.
         */
        @JvmName("assignPullToRefreshListener")
        set(listener) {
            field = listener
            listener?.let { setPullToRefreshListener(it) }
        }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initialize() }

    // region Initialization

    private fun initialize() {
        setBackgroundColor(ThemeColors.backgroundColor)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        View.inflate(context, R.layout.chat_create_view, this)
        initViews()
        // Lets the container itself take focus before its children, which gives focus a place to
        // land when the search or name field gives it up.
        descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        isFocusableInTouchMode = true
    }

    // endregion

    // region Consumer

    override fun accept(state: ChatCreateUiState) {
        // Any arriving state ends the pull-to-refresh spinner.
        pullToRefreshLayout.isRefreshing = false

        // The scroll position is captured before the items change and reapplied in the callback
        // passed to setItems, so a state update does not jump the list back to the top.
        val scrollState = recyclerView.layoutManager?.onSaveInstanceState()
        adapter.setItems(state.buildItems()) {
            restoreScrollState(scrollState)
        }

        // A non-null selection state shows the create panel and feeds it; null hides it, so the
        // panel appears only while toSelectionState returns something.
        state.toSelectionState()?.let { selectionState ->
            createChatDialogView.visibility = VISIBLE
            createChatDialogView.accept(selectionState)
        } ?: run {
            createChatDialogView.visibility = GONE
        }
    }

    private fun restoreScrollState(scrollState: Parcelable?) {
        recyclerView.layoutManager?.onRestoreInstanceState(scrollState)
    }

    // endregion

    // region ChatSearchObserver

    override fun onSearchQueryChanged(query: String?) {
        searchObserver?.onSearchQueryChanged(query)
    }

    /**
     * Clearing the search is not forwarded to searchObserver; it only drops focus and hides the
     * keyboard.
     */
    override fun onSearchCleared() {
        clearFocusAndHideKeyboard()
    }

    // endregion

    // region CreateChatDialogView.Observer

    override fun onCreateChat(chatName: String?) {
        // The keyboard is dismissed before the observer acts on the request.
        clearFocusAndHideKeyboard()
        createChatDialogObserver?.onCreateChat(chatName)
    }

    // endregion

    // region ContactViewModelEventCallback

    override fun onEvent(contactViewModel: ContactViewModel) {
        contactObserver?.onEvent(contactViewModel)
    }

    // endregion

    // region Public actions

    fun hidePullToRefresh() {
        pullToRefreshLayout.isRefreshing = false
    }

    fun clearFocusAndHideKeyboard() {
        hideKeyboardAndClearFocus(this)
        searchView.clearFocus()
        createChatDialogView.clearFocus()
    }

    // endregion

    // region UI setup

    fun initViews() {
        adapter = RowDelegateAdapter().apply {
            addRowDelegate(TextRowAdapter())
            addRowDelegate(ChatCreateRowDelegate(this@ChatCreateView))
            addRowDelegate(EmptyStateAdapter())
            addRowDelegate(LoadingRowAdapter())
            addRowDelegate(HorizontalDividerAdapter())
        }

        pullToRefreshLayout = findViewById(R.id.chat_create_view_pull_refresh_layout)

        searchView = findViewById(R.id.chat_create_view_searchview)
        searchView.queryHint = LocalizedStrings.getContactSearchPlaceholder()
        searchView.setObserver(this@ChatCreateView)

        recyclerView = findViewById(R.id.chat_create_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Rows cannot take focus; a single tap on the list instead clears focus and hides the
        // keyboard.
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        recyclerView.setSingleTapListener { onRecyclerInteraction() }

        createChatDialogView = findViewById(R.id.chat_create_chat_dialog)
        // The panel starts hidden until accept gets a selection state, and it reports create taps
        // back to this view.
        createChatDialogView.visibility = GONE
        createChatDialogView.observer = this@ChatCreateView

        progressBar = findViewById(R.id.chat_create_view_progress_bar)
        progressBar.visibility = GONE
    }

    private fun onRecyclerInteraction() {
        clearFocusAndHideKeyboard()
    }

    // endregion

    // region UI actions

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    fun setProgressVisible(visible: Boolean) {
        // The bar shows only when no pull-to-refresh spinner is running: visible=true with
        // isRefreshing=true still gives GONE, so at most one loading indicator appears.
        progressBar.visibility = if (visible && !pullToRefreshLayout.isRefreshing) VISIBLE else GONE
    }

    fun setPullToRefreshListener(listener: () -> Unit) {
        // Each call replaces the layout's refresh listener.
        pullToRefreshLayout.setOnRefreshListener { listener() }
    }

    // endregion
}
