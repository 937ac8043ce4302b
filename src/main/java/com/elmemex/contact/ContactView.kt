/*
 * Shows a searchable, paged contact list: a search field above a RecyclerView whose adapter draws
 * contact rows, a loading indicator and an empty state through separate delegates. The view is
 * itself the observer for the contact rows and the search field, and it forwards each event to the
 * injected contactObserver or searchObserver. The threshold scroll listener calls onLoadMore as
 * the list scrolls. Row lists arrive either directly through submitRowItems or through
 * emitRowItems, which uses a processor that exists only while the view is attached to a window.
 */
package com.elmemex.contact

import android.content.Context
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter
import com.elmemex.common.view.search.SearchInputView
import unnamed.ActionCallback3
import unnamed.ChatSearchObserver
import unnamed.ContactObserver
import unnamed.ContactRowDelegate
import unnamed.DiffItem
import unnamed.LabelledCount
import unnamed.LoadingProgressAdapter
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener
import unnamed.hideKeyboardAndClearFocus
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import io.reactivex.disposables.Disposable

/**
 * ContactView displays a list of contacts and a search field for them.
 */
class ContactView(
    context: Context,
    private val onLoadMore: ActionCallback3<Unit>,
    private val searchObserver: ChatSearchObserver,
    private val contactObserver: ContactObserver
) : CoordinatorLayout(context), ChatSearchObserver, ContactObserver {

    /**
     * This processor is created on every attach and completed on detach. While it is null, lists
     * passed to emitRowItems are dropped.
     */
    private var rowItemsSubject: PublishProcessor<List<DiffItem>>? = null
    private var disposable: Disposable? = null

    private lateinit var adapter: RowDelegateAdapter
    private lateinit var searchView: SearchInputView
    private lateinit var recyclerView: RecyclerView

    init {
        setBackgroundColor(ThemeColors.backgroundColor)

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        inflate(context, R.layout.contact_view, this)

        setUpViews()

        // Together these let the layout take focus ahead of its children and keep it after a tap,
        // so focus can rest here instead of on the search field.
        descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        isFocusableInTouchMode = true
    }

    private fun releaseSubscriptions() {
        // Completing the processor ends its stream, and disposing cuts the subscription. After a
        // detach, emitRowItems has no effect until the next attach creates a new processor.
        rowItemsSubject?.onComplete()
        disposable?.dispose()
    }

    fun clearSearchFocus() {
        searchView.clearFocus()
        hideKeyboardAndClearFocus()
    }

    fun submitRowItems(rowItems: List<DiffItem>) {
        adapter.setItems(rowItems)
    }

    //region Set Up
    private fun setUpViews() {
        // Each delegate draws its own row type. The contact delegate reports clicks back to this
        // view, which passes them on to contactObserver.
        adapter = RowDelegateAdapter().apply {
            addDelegate(ContactRowDelegate(observer = this@ContactView))
            addDelegate(LoadingProgressAdapter())
            addDelegate(RoundedEmptyAdapter())
        }

        searchView = findViewById<SearchInputView>(R.id.contact_view_searchview).apply {
            queryHint = LocalizedStrings.getContactSearchPlaceholder()
            setObserver(this@ContactView)
        }

        recyclerView = findViewById<RecyclerView>(R.id.contact_view_recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            // The this@ContactView qualifier is needed because, inside apply, a bare adapter would
            // mean the RecyclerView's own property.
            adapter = this@ContactView.adapter
            addOnScrollListener(
                ThresholdScrollListener(
                    observer = { onLoadMoreRequested() }
                )
            )
        }
    }
    //endregion

    //region Load More
    private fun onLoadMoreRequested() {
        onLoadMore.invoke()
    }
    //endregion

    //region Attach / Detach
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeToRowItems()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseSubscriptions()
    }
    //endregion

    //region Row Items
    private fun subscribeToRowItems() {
        rowItemsSubject = PublishProcessor.create<List<DiffItem>>()
        // onBackpressureLatest keeps only the newest list when lists arrive faster than the main
        // thread takes them; for example, lists A, B and C sent while the main thread is busy
        // leave only C to submit. Because observeOn targets the main thread, setItems always runs
        // there.
        rowItemsSubject?.let { subject ->
            val observable = subject.onBackpressureLatest()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())

            // Errors are only logged. An error also ends this subscription, so later emissions are
            // not shown until the view is attached again.
            disposable = observable.subscribeBy(
                onError = {
                    Logger.error(
                        it,
                        "ContactView failed to pass rowItems"
                    )
                },
                onNext = { submitRowItems(it) }
            )
        }
    }

    /**
     * Delivery moves to the main thread through the subscription. Lists sent before the first
     * attach are dropped.
     */
    fun emitRowItems(rowItems: List<DiffItem>) {
        rowItemsSubject?.onNext(rowItems)
    }
    //endregion

    //region Observers
    override fun onContactClicked(viewable: LabelledCount) {
        // Each observer override only forwards to its injected observer, so this view adds no
        // handling of its own.
        contactObserver.onContactClicked(viewable)
    }

    override fun onSearchCleared() {
        searchObserver.onSearchCleared()
    }

    override fun onSearchQueryChanged(query: String?) {
        searchObserver.onSearchQueryChanged(query)
    }
    //endregion
}
