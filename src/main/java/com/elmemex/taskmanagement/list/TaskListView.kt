package com.elmemex.taskmanagement.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter
import com.elmemex.common.recyclerview.update.UpdateAdapter
import com.elmemex.common.recyclerview.update.UpdateView
import com.elmemex.taskmanagement.list.row.item.TaskListItemAdapter
import unnamed.BottomSpacerAdapter
import unnamed.RowDelegateAdapter
import unnamed.TaskListHeaderAdapter
import unnamed.TaskListItemViewModel
import unnamed.ThemeColors
import unnamed.ViewItem

/**
 * Task list screen content. It relays row and update-row events to observer.
 */
class TaskListView(context: Context, attrs: AttributeSet?, defStyle: Int):
    BasePullRecyclerContainer(context, attrs, defStyle),
    TaskListItemAdapter.RowObserver,
    UpdateView.UpdateObserver {
    // ********************************************************************************
    // region Constructors
    // ********************************************************************************
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    // endregion


    // ********************************************************************************
    // region Properties
    // ********************************************************************************
    // The observer that will receive updates from the view.
    var observer: TaskListObserver? = null

    @JvmName("observe")
    fun setObserver(observer: TaskListObserver?) {
        this.observer = observer
    }
    // endregion


    // ********************************************************************************
    // region Setup
    // ********************************************************************************
    init {
        // Configure view
        setBackgroundColor(ThemeColors.surface)
        // The list area uses a background color separate from the container's surface color.
        recyclerView.setBackgroundColor(ThemeColors.listBackground)

        // Configure recycler view
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Each delegate renders one kind of row item: header, task, empty state, update prompt,
        // bottom spacer.
        recyclerView.adapter = RowDelegateAdapter().also { adapter ->
            adapter.addDelegate(TaskListHeaderAdapter())
            // Adapters report to this view, which forwards to observer. This lets observer be set
            // or replaced after construction.
            adapter.addDelegate(TaskListItemAdapter(observer = this))
            adapter.addDelegate(RoundedEmptyAdapter())
            adapter.addDelegate(UpdateAdapter(observer = this))
            adapter.addDelegate(BottomSpacerAdapter())
        }

        // Disable pull to refresh
        pullToRefreshLayout.isEnabled = false
    }
    // endregion


    // ********************************************************************************
    // region Private
    // ********************************************************************************
    private fun registerScrollToTopObserver() {
        // One-shot observer. On the next insertion it scrolls to the top, then unregisters itself,
        // so later insertions do not jump the list. A submit that inserts nothing leaves it
        // registered until a later insertion.
        recyclerView.adapter?.registerAdapterDataObserver(object: RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)

                // Scroll to top
                this@TaskListView.recyclerView.scrollToPosition(0)

                // Unregister data observer
                recyclerView.adapter?.unregisterAdapterDataObserver(this)
            }
        })
    }
    // endregion


    // ********************************************************************************
    // region Public Methods
    // ********************************************************************************
    // Submits a new list of elements to the adapter and updates the recycler view.
    // @param rowItems: the list of view elements.
    // @param scrollToTop: if true, scroll to top after items are submitted.
    fun submitRowItems(rowItems: List<ViewItem>, scrollToTop: Boolean) {
        // Scroll to top after submitted new items
        if (scrollToTop) {
            // Registered before setItems so the insertions from this same submit are caught.
            registerScrollToTopObserver()
        }

        // Submit row items
        setItems(rowItems)
    }
    // endregion


    // ********************************************************************************
    // region UpdateView.UpdateObserver Interface Methods
    // ********************************************************************************
    override fun onUpdateClicked() {
        // A tap on the update row asks the observer to refresh.
        observer?.onRefresh()
    }
    // endregion


    // ********************************************************************************
    // region TaskListItemAdapter.RowObserver Interface Methods
    // ********************************************************************************
    override fun onToggleCompletion(taskListItemViewModel: TaskListItemViewModel) {
        // Toggling completion is reported to the observer as onItemClick.
        observer?.onItemClick(taskListItemViewModel)
    }

    override fun onOpen(taskListItemViewModel: TaskListItemViewModel) {
        // Opening a row is reported to the observer as onItemSwipe.
        observer?.onItemSwipe(taskListItemViewModel)
    }
    // endregion


    // ********************************************************************************
    // region Observer
    // ********************************************************************************
    // The observer that will receive updates from the task list view.
    interface TaskListObserver {
        fun onItemClick(item: TaskListItemViewModel)
        fun onItemSwipe(item: TaskListItemViewModel)
        fun onRefresh()
    }
    // endregion
}
