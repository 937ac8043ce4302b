/*
 * Horizontal list of checklist cards that can load more as it scrolls. Setup runs once, from init
 * or onFinishInflate, and wires a delegate adapter for cards, a loading row and dividers, plus the
 * two-thirds-width layout manager and a threshold scroll listener that calls loadMoreAction.
 * accept turns a ChecklistViewModel into a flat list of view items and submits it, then either
 * jumps to the start or restores the previous scroll position. Card clicks come back through
 * ChecklistRowObserver and are passed on to observer.
 */
package com.elmemex.taskmanagement.list.row.checklist

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import unnamed.ChecklistItemViewModel
import unnamed.ChecklistViewModel
import unnamed.Consumer2
import unnamed.DensityUtils
import unnamed.DividerItem
import unnamed.DividerItemDelegate
import unnamed.LoadingProgressAdapter
import unnamed.LoadingProgressViewModel
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener
import unnamed.ViewItem

class ChecklistRecyclerView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    RecyclerView(context, attrs, defStyle),
    Consumer2<ChecklistViewModel>,
    ChecklistAdapter.ChecklistRowObserver {

    // ********************************************************************************
    // region Constructors
    // ********************************************************************************
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    // endregion

    var observer: ChecklistObserver? = null
    var loadMoreAction: (() -> Unit)? = null

    /**
     * Declared above the init block so its false initializer runs before init calls
     * initComponents; the flag then stops onFinishInflate from adding a second adapter setup and
     * scroll listener.
     */
    private var componentsInitialized = false

    @JvmName("observe")
    fun setObserver(observer: ChecklistObserver?) {
        this.observer = observer
    }

    /**
     * Exposed under the JVM name onLoadMore. The action can be replaced at any time, because
     * invokeLoadMore reads it at call time.
     */
    @JvmName("onLoadMore")
    fun setLoadMoreAction(action: () -> Unit) {
        loadMoreAction = action
    }

    // ********************************************************************************
    // region Setup
    // ********************************************************************************
    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        initComponents()
    }

    private fun initComponents() {
        if (componentsInitialized) return
        componentsInitialized = true
        // Configure recycler view
        setBackgroundColor(ThemeColors.cardBackground)

        // Configure adapter
        val adapter = RowDelegateAdapter()
        adapter.addDelegate(ChecklistAdapter(observer = this))
        adapter.addDelegate(LoadingProgressAdapter())
        adapter.addDelegate(DividerItemDelegate())
        setAdapter(adapter)
        this.layoutManager = ChecklistLayoutManager(context)
        // The scroll listener calls invokeLoadMore, which does nothing until loadMoreAction is
        // set.
        addOnScrollListener(ThresholdScrollListener(2, ::invokeLoadMore))

        // Padding
        setPadding(0,
            DensityUtils.dpToPx(10), 0,
            DensityUtils.dpToPx(15))
    }
    // endregion


    // ********************************************************************************
    // region Private
    // ********************************************************************************
    private fun scrollToTop() {
        scrollToPosition(0)
    }

    private fun restoreLayoutState(layoutState: Parcelable?) {
        layoutManager?.onRestoreInstanceState(layoutState)
    }

    private fun invokeLoadMore() {
        loadMoreAction?.invoke()
    }
    // endregion


    // ********************************************************************************
    // region RecyclerView Methods
    // ********************************************************************************
    override fun onFinishInflate() {
        super.onFinishInflate()
        initComponents()
    }
    // endregion


    // ********************************************************************************
    // region Consumer2<ChecklistViewModel> Interface Method
    // ********************************************************************************
    // Manually updates the recycler view.
    override fun accept(viewModel: ChecklistViewModel) {
        // Each checklist is preceded by a divider keyed by its id. For checklists 5 and 9 while
        // loading, the result is divider 5, checklist 5, divider 9, checklist 9, loading row,
        // divider -1.
        val viewItems: MutableList<ViewItem> = viewModel.checklists
            .map { checklist ->
                listOf<ViewItem>(
                    DividerItem(checklist.id, 10),
                    checklist
                )
            }
            .flatten()
            .toMutableList()

        if (viewModel.isLoading) {
            viewItems.add(
                LoadingProgressViewModel(1)
            )
        }

        // The closing divider is added only when there is at least one row, so an empty model that
        // is not loading submits an empty list.
        if (viewItems.isNotEmpty()) {
            viewItems.add(DividerItem(-1, 10))
        }

        // With scrollToStart the list moves to position 0 in the submitItems callback, after the
        // new items are handed over; if the adapter is not a RowDelegateAdapter, nothing is
        // submitted.
        if (viewModel.scrollToStart) {
            (adapter as? RowDelegateAdapter)?.submitItems(viewItems) {
                scrollToTop()
            }
        } else {
            // The layout state is saved before submitting and restored in the submitItems
            // callback, so updating the rows keeps the user's horizontal scroll position instead
            // of resetting it.
            val layoutState = layoutManager?.onSaveInstanceState()
            (adapter as? RowDelegateAdapter)?.submitItems(viewItems) {
                restoreLayoutState(layoutState)
            }
        }
    }
    // endregion


    // ********************************************************************************
    // region ChecklistRowObserver Implementation
    // ********************************************************************************
    override fun onItemClick(viewModel: ChecklistItemViewModel) {
        observer?.onItemClick(viewModel)
    }
    // endregion


    // ********************************************************************************
    // region Observer
    // ********************************************************************************
    // The observer that will receive updates from the checklist view.
    interface ChecklistObserver {
        fun onItemClick(viewModel: ChecklistItemViewModel)
    }
    // endregion
}
