/*
 * Shows the users who reacted as a vertical list and forwards a tap on a user row to its observer.
 * One RowDelegateAdapter with a UserItemDelegate is created with the view, and accept replaces its
 * items with those of a ReactionUserMapper.
 */
package com.elmemex.chat.reaction.history.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.chat.reaction.history.list.row.UserItemDelegate
import unnamed.ChatReactionHistoryUserItemViewModel
import unnamed.Consumer2
import unnamed.ReactionUserMapper
import unnamed.RowDelegateAdapter

/**
 * [ChatReactionHistoryListView] is a recycler view of reaction history items.
 */
class ChatReactionHistoryListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RecyclerView(context, attrs, defStyleAttr),
    Consumer2<ReactionUserMapper> {

    interface Observer {
        fun onReactionClicked(reactionUserItem: ChatReactionHistoryUserItemViewModel)
    }

    private val adapter: RowDelegateAdapter = RowDelegateAdapter()
    var observer: Observer? = null

    /**
     * The JVM name differs because the observer property already generates a setObserver setter
     * with the same signature.
     */
    @JvmName("assignObserver")
    fun setObserver(observer: Observer?) {
        this.observer = observer
    }

    override fun accept(viewModel: ReactionUserMapper) {
        adapter.setItems(viewModel.items)
    }

    init {
        // User item cell
        adapter.addDelegate(
            UserItemDelegate(
                observer = object : UserItemDelegate.ItemClickObserver {
                    override fun onItemClick(viewModel: ChatReactionHistoryUserItemViewModel) {
                        // Reads the view's observer when the tap happens, so an observer assigned
                        // after construction still receives clicks; with none set the tap is
                        // ignored.
                        observer?.onReactionClicked(viewModel)
                    }
                },
            )
        )

        // Recycler view
        setupRecyclerView()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupRecyclerView()
    }

    /**
     * Runs from both init and onFinishInflate, each time installing full-size layout params, a new
     * vertical LinearLayoutManager and the same adapter.
     */
    private fun setupRecyclerView() {
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
        layoutManager = LinearLayoutManager(context)
        setAdapter(adapter)
    }
}
