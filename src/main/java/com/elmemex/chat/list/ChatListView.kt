/*
 * Shows the chat list as a vertical RecyclerView inside a BaseRecyclerContainer, with a themed
 * background and divider lines. Rows go through one RowDelegateAdapter built with four delegates:
 * header, chat item, instruction and empty state. Only the chat item delegate receives the
 * listener passed to the constructor. accept hands the view model's items to setItems.
 */
package com.elmemex.chat.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.chat.list.row.item.ChatListItemAdapter
import com.elmemex.common.recyclerview.BaseRecyclerContainer
import unnamed.ChatInstructionAdapter
import unnamed.ChatListHeaderDelegate
import unnamed.ChatListViewModel
import unnamed.Consumer2
import unnamed.EmptyStateAdapter
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors

class ChatListView(
    context: Context,
    attrs: AttributeSet? = null,
    listener: ChatListItemAdapter.Listener
) :
    BaseRecyclerContainer(context, attrs), Consumer2<ChatListViewModel> {

    init {
        setBackgroundColor(ThemeColors.background)

        // Configure the recycler view
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Assemble the row adapter for the recycler view
        recyclerView.adapter = RowDelegateAdapter().apply {
            // Header row
            addDelegate(ChatListHeaderDelegate())
            
            // Chat items
            addDelegate(ChatListItemAdapter(listener = listener))

            // Instruction row
            addDelegate(ChatInstructionAdapter())

            // Empty state
            addDelegate(EmptyStateAdapter())
        }

        // Add divider lines between items
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    /**
     * Every call passes the view model's whole item list to setItems, and this view keeps no items
     * of its own.
     */
    override fun accept(viewModel: ChatListViewModel) {
        setItems(viewModel.items)
    }
}
