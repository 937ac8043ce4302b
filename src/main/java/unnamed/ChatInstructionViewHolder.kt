package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.chat.list.row.instruction.ChatListInstructionItemView

/**
 * View holder for [ChatListInstructionItemView].
 *
 * @param view View displaying the instruction item.
 */
class ChatInstructionViewHolder(view: ChatListInstructionItemView) : RecyclerView.ViewHolder(view) {

    // Public

    /**
     * Applies the specified [viewModel].
     */
    fun bind(viewModel: ChatListInstructionItemViewModel) {
        (itemView as? ChatListInstructionItemView)?.accept(viewModel)
    }
}
