/*
 * Renders the suggested list in a pull-to-refresh recycler container. A single RowDelegateAdapter
 * holds delegates for suggestion rows, the empty state, the update prompt and dividers, so
 * whatever row items are handed to the view are drawn by the matching delegate. Row taps, update
 * taps and pull gestures are passed on as calls to one nullable observer.
 */
package com.elmemex.taskmanagement.suggested

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter
import com.elmemex.common.recyclerview.update.UpdateAdapter
import com.elmemex.common.recyclerview.update.UpdateView
import unnamed.DividerAdapter
import unnamed.RowDelegateAdapter
import unnamed.TaskSuggestionItem
import unnamed.TaskSuggestedAdapter
import unnamed.ThemeColors

/**
 * Displays the Suggested List.
 */
class TaskSuggestedListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePullRecyclerContainer(context, attrs, defStyleAttr), TaskSuggestedAdapter.RowClickListener, UpdateView.UpdateObserver {

    /**
     * Interface for communicating UI interactions within the view.
     */
    interface TaskSuggestedListObserver {
        fun onItemClicked(viewModel: TaskSuggestionItem)
        fun onRefresh()
        fun openPlayStore()
    }

    /**
     * Starts out null and is set by the host after construction; any event that arrives before
     * then is dropped by the safe calls.
     */
    var observer: TaskSuggestedListObserver? = null

    // Setup
    // -------------------------------------------------------------------------------------------

    init {
        setBackgroundColor(ThemeColors.backgroundColor)
        recyclerView.setLayoutManager(LinearLayoutManager(context))

        // Delegate adapter.
        val delegateAdapter = RowDelegateAdapter().apply {
            // The view itself is passed as the listener to the suggestion and update delegates, so
            // their clicks arrive in onSuggestionClicked and onUpdateClicked below.
            addDelegate(TaskSuggestedAdapter(observer = this@TaskSuggestedListView))
            addDelegate(RoundedEmptyAdapter())
            addDelegate(UpdateAdapter(observer = this@TaskSuggestedListView))
            addDelegate(DividerAdapter())
        }
        recyclerView.setAdapter(delegateAdapter)

        // The view does no loading itself; the observer is expected to start a new load.
        setPullToRefreshListener {
            observer?.onRefresh()
        }
    }

    // TaskSuggestedAdapter.RowClickListener
    // -------------------------------------------------------------------------------------------

    override fun onSuggestionClicked(viewModel: TaskSuggestionItem) {
        observer?.onItemClicked(viewModel)
    }

    // UpdateView.UpdateObserver
    // -------------------------------------------------------------------------------------------

    override fun onUpdateClicked() {
        // A tap on the update row is passed to the observer as a request to open the Play Store.
        observer?.openPlayStore()
    }
}
