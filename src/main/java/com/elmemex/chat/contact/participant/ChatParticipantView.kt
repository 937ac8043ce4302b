/*
 * Hosts the participant list in a pull-to-refresh recycler and turns user gestures into callbacks.
 * Rows are built by a delegate adapter. Pulls, near-end scrolling and row taps are forwarded to
 * the lambdas and observer that the owner sets, and nothing fires while those are null.
 */
package com.elmemex.chat.contact.participant

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.chat.contact.participant.row.ChatParticipantAdapter
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import java.util.function.Consumer
import unnamed.ChatParticipantListViewModel
import unnamed.ChatParticipantViewModel
import unnamed.EmptyStateAdapter
import unnamed.LoadingProgressAdapter
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.ThresholdScrollListener

/**
 * View for displaying and paging thread participants.
 */
class ChatParticipantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePullRecyclerContainer(context, attrs, defStyleAttr)
    , Consumer<ChatParticipantListViewModel>
    , ChatParticipantAdapter.ChatParticipantListener {

    interface Observer : ChatParticipantAdapter.ChatParticipantListener

    /**
     * The owning activity assigns these after construction; until then, events are dropped.
     */
    var observer: Observer? = null
    var pullToRefreshAction: (() -> Unit)? = null
    var loadMoreAction: (() -> Unit)? = null

    init {
        setBackgroundColor(ThemeColors.listBackground)

        // One delegate adapter serves participant rows, the empty state and the loading indicator,
        // with this view as the row click listener.
        val adapter = RowDelegateAdapter().also {
            it.addDelegate(ChatParticipantAdapter(listener = this))
            it.addDelegate(EmptyStateAdapter())
            it.addDelegate(LoadingProgressAdapter())
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Requests the next page when the list is scrolled close to its end.
        recyclerView.addOnScrollListener(
            ThresholdScrollListener(2) {
                loadMoreAction?.invoke()
            }
        )
        // A pull only runs the refresh action; the list changes only when new items are set.
        pullToRefreshLayout.setOnRefreshListener {
            pullToRefreshAction?.invoke()
        }
    }

    // region Consumer<ChatParticipantListViewModel>

    override fun accept(viewModel: ChatParticipantListViewModel) {
        setItems(viewModel.items)
    }

    // endregion

    // region ChatParticipantListener

    override fun onParticipantClicked(viewModel: ChatParticipantViewModel) {
        // Forwards row taps so that the view itself holds no navigation logic.
        observer?.onParticipantClicked(viewModel)
    }

    // endregion
}
