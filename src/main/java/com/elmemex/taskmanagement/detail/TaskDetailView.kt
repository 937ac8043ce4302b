/*
 * Shows a pull-to-refresh list of task detail rows and relays events between the row delegates and
 * one screen-level Observer. The init block registers the delegates with this view as their
 * listener, so row callbacks land in the overrides below, and each override forwards to a matching
 * Observer method. Pull-to-refresh and the scroll threshold listener feed onRefresh and
 * onScrolledToBottom in the same way. accept replaces the rows with the items of a DetailContent.
 * The observer is read when an event fires and may be null, in which case the event is dropped.
 */
package com.elmemex.taskmanagement.detail

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.recyclerview.update.UpdateAdapter
import com.elmemex.common.recyclerview.update.UpdateView
import com.elmemex.taskmanagement.detail.row.content.TaskDetailContentAdapter
import com.elmemex.taskmanagement.detail.row.content.TaskDetailContentView
import com.elmemex.taskmanagement.detail.row.individualcompletion.CompletionAdapter
import com.elmemex.taskmanagement.timeline.row.comment.TaskTimelineCommentDelegate
import com.elmemex.taskmanagement.timeline.row.verification.TaskTimelineVerificationAdapter
import java.util.function.Consumer
import unnamed.RowDelegateAdapter
import unnamed.TaskDetailItemViewModel
import unnamed.TaskDetailSpacerDelegate
import unnamed.TaskIndividualCompletionSummaryViewModel
import unnamed.TaskTimelineCommentItemViewModel
import unnamed.TaskTimelineCreatedByDelegate
import unnamed.TeamCompletionSummaryDelegate
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener

/**
 * View to display task detail.
 */
class TaskDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePullRecyclerContainer(context, attrs, defStyleAttr),
    Consumer<DetailContent>,
    TaskDetailContentView.TaskDetailContentObserver,
    CompletionAdapter.CompletionListener,
    TeamCompletionSummaryDelegate.Observer,
    TaskTimelineCommentDelegate.Listener,
    TaskTimelineVerificationAdapter.Observer,
    UpdateView.UpdateObserver {

    /**
     * Observer for receiving task detail events.
     */
    interface Observer {

        /**
         * Each method of this interface is called from exactly one place in this view, either an
         * override below or one of the listeners set up in init.
         */
        fun onRetry()

        fun onUpdateSelected()

        fun onUrlOpened(url: String)

        fun onScrolledToBottom()

        fun onRefresh()

        fun onAddComment()

        fun onCommentLinkClicked(url: String, viewModel: TaskTimelineCommentItemViewModel)

        fun onVerificationClicked(viewModel: TaskIndividualCompletionSummaryViewModel)

        fun onChecklistItemClicked(viewModel: TaskDetailItemViewModel)

        fun onRowRemoved(position: Int)

        fun onIndividualCompletionToggled(position: Int)

        fun onChecklistItemChanged(position: Int, viewModel: TaskDetailItemViewModel)

        fun onLinkClicked(target: String, item: TaskDetailItemViewModel)

        fun onCommentActionSelected(viewModel: TaskTimelineCommentItemViewModel)

        fun onVerificationAction(viewModel: TaskIndividualCompletionSummaryViewModel)

    }

    // Listeners
    var observer: Observer? = null

    /**
     * The observer property already produces a JVM setter named setObserver, so this function is
     * renamed to observe for Java callers to avoid the clashing signature.
     */
    @JvmName("observe")
    fun setObserver(observer: Observer?) {
        this.observer = observer
    }

    /** Shows the loading indicator of the first load. */
    fun setRefreshing() = showLoading(true)

    // region Init
    init {
        // View color
        setBackgroundColor(ThemeColors.viewBackground)
        recyclerView.setBackgroundColor(ThemeColors.listBackground)

        // Layout manager
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Adapters
        val adapter = RowDelegateAdapter()
        // Every delegate except the spacer and created-by ones takes this view as its listener, so
        // their row events come back through the overrides below.
        adapter.add(TaskDetailContentAdapter(observer = this))
        adapter.add(CompletionAdapter(observer = this))
        adapter.add(TeamCompletionSummaryDelegate(observer = this))
        adapter.add(TaskTimelineCommentDelegate(listener = this))
        adapter.add(TaskDetailSpacerDelegate())
        adapter.add(TaskTimelineVerificationAdapter(observer = this))
        adapter.add(UpdateAdapter(observer = this))
        adapter.add(TaskTimelineCreatedByDelegate())
        recyclerView.adapter = adapter

        // Listeners
        setPullToRefreshListener { observer?.onRefresh() }
        // Notify when the list has scrolled near its end
        recyclerView.addOnScrollListener(
            ThresholdScrollListener(2) { observer?.onScrolledToBottom() }
        )
    }
    // endregion

    // region View events
    /**
     * Sets the list items from the given content.
     */
    override fun accept(content: DetailContent) {
        // Only content.data reaches the list.
        setItems(content.data)
    }
    // endregion

    // region TaskDetailContentView.TaskDetailContentObserver
    /**
     * User has clicked on a mention in a task detail description.
     */
    override fun onMentionClicked(position: Int, item: TaskDetailItemViewModel) {
        observer?.onChecklistItemChanged(position, item)
    }

    /**
     * User has clicked on a link in a task detail description.
     */
    override fun onLinkClicked(target: String, item: TaskDetailItemViewModel) {
        observer?.onLinkClicked(target, item)
    }
    // endregion

    // region CompletionAdapter.CompletionListener
    override fun onChecklistClick(position: Int) {
        // Only the row position is forwarded, so the observer has to map it back to its own data.
        observer?.onIndividualCompletionToggled(position)
    }
    // endregion

    // region TaskTimelineCommentDelegate.Listener
    override fun onPhotoClick(item: TaskTimelineCommentItemViewModel) {
        observer?.onCommentActionSelected(item)
    }

    /**
     * There are two onUrlClick overloads: this one carries the comment item and goes to
     * onCommentLinkClicked, while the one without an item goes to onUrlOpened.
     */
    override fun onUrlClick(url: String, item: TaskTimelineCommentItemViewModel) {
        observer?.onCommentLinkClicked(url, item)
    }
    // endregion

    // region TaskTimelineVerificationAdapter.Observer
    override fun onProfileClicked(item: TaskIndividualCompletionSummaryViewModel) {
        observer?.onVerificationAction(item)
    }

    override fun onSelectionToggled(item: TaskIndividualCompletionSummaryViewModel) {
        observer?.onVerificationClicked(item)
    }
    // endregion

    // region TeamCompletionSummaryDelegate.Observer
    override fun onImageSelected(position: Int) {
        // Like onChecklistClick, this passes only an index, which the observer receives through
        // onRowRemoved.
        observer?.onRowRemoved(position)
    }

    override fun onPhotoClicked(item: TaskDetailItemViewModel) {
        observer?.onChecklistItemClicked(item)
    }
    // endregion

    // region UpdateView.UpdateObserver
    override fun onUpdateClicked() {
        // A click on the update row is reported to the observer as a retry.
        observer?.onRetry()
    }
    // endregion

    override fun onSummaryClicked() {
        observer?.onUpdateSelected()
    }

    override fun onUrlClick(url: String) {
        observer?.onUrlOpened(url)
    }

    override fun onMarkCompleteClick() {
        observer?.onAddComment()
    }
}
