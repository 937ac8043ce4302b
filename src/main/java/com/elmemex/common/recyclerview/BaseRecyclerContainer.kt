/*
 * Full-screen container with a list, a status view for errors and a centred progress bar, without
 * pull-to-refresh. Action progress is shown through a delayed timer held in loadingDisposable, so
 * short operations finish before the bar appears. A new call, or detaching from the window,
 * cancels any pending timer. setItems and handleError switch visibility between the list and the
 * status view.
 */
package com.elmemex.common.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.common.view.StatusView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import unnamed.DiffItem
import unnamed.ErrorHelper
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.RowDelegateAdapter
import io.reactivex.disposables.CompositeDisposable

abstract class BaseRecyclerContainer : ConstraintLayout {
    /**
     * Holds at most one pending progress timer. clear cancels it but keeps the composite usable
     * for later calls.
     */
    val loadingDisposable = CompositeDisposable()
    lateinit var recyclerView: RecyclerView

    lateinit var statusView: StatusView
    lateinit var centeredProgressBar: ContentLoadingProgressBar


    private fun bindViews() {
        recyclerView = findViewById(R.id.base_recycler_container_recycler_view)
        statusView = findViewById(R.id.base_recycler_container_user_status_view)
        centeredProgressBar = findViewById(R.id.base_recycler_container_centered_progress_bar)

        updateStatusContent()
    }

    fun updateStatusContent(title: String = LocalizedStrings.getNoNetworkTitle(), body: String = LocalizedStrings.getNoNetworkMessage()) {
        statusView.setTitleText(title)
        statusView.setBodyText(body)
    }

    fun showActionProgressAfterThreshold(isVisible: Boolean, threshold: Long = 250, thresholdTimeUnit: TimeUnit = TimeUnit.MILLISECONDS) {
        // Cancelling first means only the latest call counts. For example, show then hide within
        // 250 ms cancels the timer, so the bar never appears.
        loadingDisposable.clear()

        if (!isVisible) {
            // Hide the progress bar
            centeredProgressBar.hide()
        }
        else {
            // Display the loading bar after a short delay
            val observable = Completable.complete().delay(threshold, thresholdTimeUnit)
                    .observeOn(AndroidSchedulers.mainThread())

            // subscribeBy takes onError first and onComplete second. On completion the bar is
            // shown; on error the error is logged and the bar hidden.
            loadingDisposable.add(observable.subscribeBy({
                // Log the error
                Logger.error(t = it, message = "displayLoadingForLongRequests error")
                centeredProgressBar.hide()
            }, {
                centeredProgressBar.show()
            }))
        }
    }

    fun setItems(rowItems: List<DiffItem>) {
        showRecyclerView()

        val recyclerViewAdapter = recyclerView.adapter as? RowDelegateAdapter ?: return
        recyclerViewAdapter.setItems(rowItems)
    }

    /**
     * A non-blank message is shown without a title. A null or blank one falls back to the
     * no-network defaults.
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

    private fun showError(title: String? = LocalizedStrings.getNoNetworkTitle(), message: String = LocalizedStrings.getNoNetworkMessage()) {
        statusView.show(title, message)
        recyclerView.visibility = View.GONE
    }

    /**
     * Sets the status view to GONE directly, whereas showContent calls statusView.hide(). Both
     * leave the list visible.
     */
    private fun showRecyclerView() {
        recyclerView.visibility = View.VISIBLE
        statusView.visibility = View.GONE
    }

    fun showContent() {
        statusView.hide()
        recyclerView.visibility = View.VISIBLE
    }

    ////////
    // Init
    ////////
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        inflate(context, R.layout.base_recycler_container, this)
        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    override fun onDetachedFromWindow() {
        // Cancels any pending timer so it cannot show the bar after the view has left the window.
        loadingDisposable.clear()

        super.onDetachedFromWindow()
    }
}
