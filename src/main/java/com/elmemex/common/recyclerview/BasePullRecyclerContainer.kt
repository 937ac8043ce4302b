/*
 * Full-screen container that combines a pull-to-refresh layout, a status view for errors and a
 * centred progress bar. Views are bound after inflation, and the status view starts with
 * no-network text. setItems, showLoading and the error methods switch visibility between the
 * refresh layout and the status view. Each path that ends loading also stops the refresh spinner.
 * Items reach the list only when its adapter is a RowDelegateAdapter.
 */
package com.elmemex.common.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.common.view.StatusView
import unnamed.DiffItem
import unnamed.ErrorHelper
import unnamed.LocalizedStrings
import unnamed.RowDelegateAdapter

abstract class BasePullRecyclerContainer : ConstraintLayout {
    /**
     * These are bound in bindViews; because they are lateinit, any method that uses them before
     * binding throws.
     */
    lateinit var pullToRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var statusView: StatusView
    lateinit var centeredProgressBar: ContentLoadingProgressBar

    private fun bindViews() {
        pullToRefreshLayout = findViewById(R.id.base_pull_recycler_container_pull_refresh_layout)
        recyclerView = findViewById(R.id.base_pull_recycler_container_recycler_view)
        statusView = findViewById(R.id.base_pull_recycler_container_user_status_view)
        centeredProgressBar = findViewById(R.id.base_pull_recycler_container_centered_progress_bar)

        // Gives the status view default no-network text right after binding.
        updateStatusContent()
    }

    fun updateStatusContent(title: String = LocalizedStrings.getNoNetworkTitle(), body: String = LocalizedStrings.getNoNetworkMessage()) {
        statusView.setTitleText(title)
        statusView.setBodyText(body)
    }

    /**
     * ContentLoadingProgressBar applies its own minimum delay and minimum display time, so show
     * and hide may not take effect at once.
     */
    fun setCenteredProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            // Show the progress bar
            centeredProgressBar.show()
        }
        else if (!isVisible) {
            centeredProgressBar.hide()
        }
    }

    /**
     * Each refresh gesture invokes the callback. The caller must later call setItems, showError or
     * showLoading(false) to stop the spinner.
     */
    fun setPullToRefreshListener(onPullToRefresh: () -> Unit) {
        pullToRefreshLayout.setOnRefreshListener {
            onPullToRefresh.invoke()
        }
    }

    /**
     * Content is shown and the spinner stopped even when the adapter is missing or is not a
     * RowDelegateAdapter; in that case the items are dropped.
     */
    open fun setItems(rowItems: List<DiffItem>) {
        showContent()
        pullToRefreshLayout.isRefreshing = false

        val recyclerViewAdapter = recyclerView.adapter as? RowDelegateAdapter ?: return
        recyclerViewAdapter.setItems(rowItems)
    }

    /**
     * A non-blank message from ErrorHelper is shown with no title. A null or blank one falls back
     * to the no-network title and message.
     */
    fun handleError(error: Throwable) {
        val errorMessage = ErrorHelper.message(error)
        if (!errorMessage.isNullOrBlank()) {
            showError(null, errorMessage)
        }
        else {
            showError()
        }
    }

    fun showErrorDialogIfActive(error: Throwable) = showErrorDialog(error)

    fun showErrorDialog(error: Throwable) {
        // Hide the progress bar
        centeredProgressBar.hide()

        // Display the error dialog
        val alertDialog = ErrorHelper.createErrorDialog(recyclerView.context, error)
        DialogDisplayManager.showDialog(alertDialog)
    }

    fun showError(title: String? = LocalizedStrings.getNoNetworkTitle(), message: String = LocalizedStrings.getNoNetworkMessage()) {
        statusView.show(title, message)
        // Hides the refresh layout and stops its spinner, so only the status view remains as the
        // error display.
        pullToRefreshLayout.visibility = View.GONE
        pullToRefreshLayout.isRefreshing = false
    }

    fun showContent() {
        pullToRefreshLayout.visibility = View.VISIBLE
        statusView.visibility = View.GONE
    }

    /**
     * true hides the status view and shows the refresh layout without starting the spinner; false
     * shows the content and stops the spinner.
     */
    fun showLoading(isLoading: Boolean = true) {
        if (isLoading) {
            statusView.hide()
            pullToRefreshLayout.visibility = View.VISIBLE
        }
        else {
            showContent()
            pullToRefreshLayout.isRefreshing = false
        }
    }

    /** The refer screens' name for [showLoading]. */
    fun setLoading() = showLoading()

    ////////
    // Init
    ////////
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    /**
     * Inflates its own layout and sets match-parent size; layout params assigned later by a parent
     * replace these.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        inflate(context, R.layout.base_pull_recycler_container, this)
        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }
}
