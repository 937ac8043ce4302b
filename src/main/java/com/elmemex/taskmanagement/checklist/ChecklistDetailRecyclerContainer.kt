/*
 * Hosts the checklist detail list inside a pull-to-refresh container, giving it theme colors, a
 * vertical LinearLayoutManager and one delegate adapter for all row kinds. Events from content
 * links, task rows, the update row and the pull gesture are forwarded to a single
 * ChecklistDetailObserver. Rows arrive from outside through setRowItems, which can also arrange a
 * one-time scroll to the top.
 */
package com.elmemex.taskmanagement.checklist

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter
import com.elmemex.common.recyclerview.update.UpdateAdapter
import com.elmemex.common.recyclerview.update.UpdateView
import com.elmemex.taskmanagement.checklist.row.ChecklistDetailAdapter
import com.elmemex.taskmanagement.checklist.row.ChecklistDetailContentView
import com.elmemex.taskmanagement.list.row.item.TaskListItemAdapter
import unnamed.ChecklistFooterAdapter
import unnamed.ChecklistSpacerAdapter
import unnamed.RowDelegateAdapter
import unnamed.TaskListHeaderAdapter
import unnamed.TaskListItemViewModel
import unnamed.ThemeColors
import unnamed.ViewItem

internal class ChecklistDetailRecyclerContainer: BasePullRecyclerContainer,
  ChecklistDetailContentView.Observer,
  TaskListItemAdapter.RowObserver,
  UpdateView.UpdateObserver {

  interface ChecklistDetailObserver {

    fun onRefreshRequested()
    fun onLinkClicked(url: String)
    fun onAddClicked()
    fun onRowClicked(viewModel: TaskListItemViewModel)
    fun onRowChecked(viewModel: TaskListItemViewModel)
  }

  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
  ) : super(context, attrs, defStyleAttr) {
    setBackgroundColor(ThemeColors.backgroundColor)
    recyclerView.setBackgroundColor(ThemeColors.listBackgroundColor)
    recyclerView.layoutManager = LinearLayoutManager(context)

    // One delegate per row kind is registered on a single RowDelegateAdapter before that adapter
    // is attached to the list.
    val adapter = RowDelegateAdapter()
    adapter.add(ChecklistDetailAdapter(this))
    adapter.add(TaskListHeaderAdapter())
    adapter.add(TaskListItemAdapter(this))
    adapter.add(ChecklistFooterAdapter())
    adapter.add(RoundedEmptyAdapter())
    adapter.add(UpdateAdapter(observer = this))
    adapter.add(ChecklistSpacerAdapter())
    recyclerView.adapter = adapter

    // The pull gesture only sends a notification; the refresh itself is left to the observer.
    setPullToRefreshListener { observer?.onRefreshRequested() }
  }

  /**
   * While this is null, every forwarded event is silently dropped by the safe calls below.
   */
  var observer: ChecklistDetailObserver? = null

  /**
   * Registers a one-shot observer that jumps to position 0 on the next insertion and then
   * unregisters itself. It stays registered until some insertion arrives.
   */
  private fun scrollToTopOnInsert() {
    val adapter = recyclerView.adapter
    if (adapter != null) {
      adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
          super.onItemRangeInserted(positionStart, itemCount)
          recyclerView.scrollToPosition(0)
          val currentAdapter = recyclerView.adapter
          if (currentAdapter != null) {
            currentAdapter.unregisterAdapterDataObserver(this)
          }
        }
      })
    }
  }

  fun setRowItems(rowItems: List<ViewItem>, scrollToTop: Boolean) {
    // The observer must be registered before setItems, so that the insertion caused by this very
    // update triggers the scroll.
    if (scrollToTop) {
      scrollToTopOnInsert()
    }

    setItems(rowItems)
  }

  // ChecklistDetailContentView.Observer
  override fun onUrlClicked(url: String) {
    observer?.onLinkClicked(url)
  }

  // UpdateView.UpdateObserver
  override fun onUpdateClicked() {
    observer?.onAddClicked()
  }

  // TaskListItemAdapter.RowObserver
  override fun onToggleCompletion(viewModel: TaskListItemViewModel) {
    observer?.onRowClicked(viewModel)
  }

  override fun onOpen(viewModel: TaskListItemViewModel) {
    observer?.onRowChecked(viewModel)
  }
}
