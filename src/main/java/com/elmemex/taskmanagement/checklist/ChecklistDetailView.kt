/*
 * Shows the checklist detail screen as a progress bar above the list container and renders each
 * ChecklistDetailViewModel into both. accept sets the bar's range, fill and visibility and passes
 * the built rows to the container. Observer, error and refresh calls are all delegated to the
 * container.
 */
package com.elmemex.taskmanagement.checklist

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.elmemex.R
import unnamed.Consumer2
import unnamed.ThemeColors

internal class ChecklistDetailView : ConstraintLayout,
  Consumer2<ChecklistDetailViewModel> {

  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
  ) : super(context, attrs, defStyleAttr) {
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

    // The layout must be inflated before bindViews, because the lateinit fields are filled from
    // the inflated children.
    inflate(context, R.layout.task_checklist_detail_view, this)
    bindViews()
  }

  private lateinit var recyclerContainer: ChecklistDetailRecyclerContainer
  private lateinit var progressBar: ProgressBar

  override fun onFinishInflate() {
    super.onFinishInflate()

    // Runs again when this view itself comes from XML, and the lookups simply reassign the same
    // fields.
    bindViews()
  }

  override fun accept(viewModel: ChecklistDetailViewModel) {
    // Example: a totalCount of 10 and a completionCount of 4 fill the bar to four tenths.
    progressBar.max = viewModel.totalCount
    progressBar.progress = viewModel.completionCount
    progressBar.isVisible = viewModel.isProgressVisible

    recyclerContainer.setRowItems(viewModel.buildRowItems(), viewModel.scrollToStart)
  }

  private fun bindViews() {
    setBackgroundColor(ThemeColors.backgroundColor)

    progressBar = findViewById<ProgressBar>(R.id.task_checklist_detail_progress_bar).apply {
      backgroundTintList = ColorStateList.valueOf(ThemeColors.progressTrackColor)
      progressTintList = ColorStateList.valueOf(ThemeColors.progressColor)
      // The bar stays hidden until the first accept applies isProgressVisible.
      isGone = true
    }

    recyclerContainer = findViewById(R.id.task_checklist_detail_recycler_view)
  }

  // <editor-fold desc="Public Methods">
  var observer: ChecklistDetailRecyclerContainer.ChecklistDetailObserver?
    get() = recyclerContainer.observer
    /**
     * Without this rename, the setter and setObserver below would share one JVM signature.
     */
    @JvmName("observe") set(value) {
      recyclerContainer.observer = value
    }

  fun setObserver(observer: ChecklistDetailRecyclerContainer.ChecklistDetailObserver) {
    recyclerContainer.observer = observer
  }

  fun showError(throwable: Throwable) {
    recyclerContainer.showErrorDialog(throwable)
  }

  fun setRefreshing(refreshing: Boolean) {
    recyclerContainer.setCenteredProgressVisible(refreshing)
  }

  fun showPullError(throwable: Throwable) {
    recyclerContainer.handleError(throwable)
  }
  // </editor-fold>
}
