package com.elmemex.taskmanagement.group

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import unnamed.TaskGroupAdapter
import unnamed.TaskGroupItemViewModel
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener
import unnamed.LoadingProgressAdapter
import unnamed.RowDelegateAdapter
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * Fragment view for TaskGroupFragment.
 * Displays a list of group names.
 * @param context Space where the view will display.
 * @param attrs Set of attributes.
 * @param defStyleAttr Default style attribute.
 */
class TaskGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePullRecyclerContainer(context, attrs, defStyleAttr), TaskGroupAdapter.Listener {

    /**
     * Task group listener.
     * @property onRefresh Call to indicate to refresh task group data.
     * @property onGroupClicked Call to indicate a task group has been clicked.
     * @property onLoadMore Call to indicate more data should be retrieved.
     */
    interface TaskGroupListener {
        fun onRefresh()
        fun onGroupClicked(viewModel: TaskGroupItemViewModel)
        fun onLoadMore()
    }

    /**
     * Listener of this view.
     */
    var observer: TaskGroupListener? = null

    /**
     * observer is still null here. The lambdas read it on each event, so a listener assigned later
     * still receives them, and events before that are dropped.
     */
    init {
        setBackgroundColor(ThemeColors.background)

        // Set up recycler view
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Two delegates let group rows and the progress row that TaskGroupDataManager appends
        // while loading share one list.
        val adapter = RowDelegateAdapter()
        adapter.addDelegate(TaskGroupAdapter(this))
        adapter.addDelegate(LoadingProgressAdapter())
        recyclerView.setAdapter(adapter)

        // Set up swipe refresh layout
        setPullToRefreshListener { observer?.onRefresh() }

        // Add load more listener
        recyclerView.addOnScrollListener(ThresholdScrollListener(TaskGroupDataManager.GROUP_THRESHOLD) { observer?.onLoadMore() })

        // Add item divider
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL
            )
        )
    }

    override fun onItemClicked(viewModel: TaskGroupItemViewModel) {
        observer?.onGroupClicked(viewModel)
    }
}
