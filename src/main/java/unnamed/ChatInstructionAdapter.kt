package unnamed

import android.view.ViewGroup
import com.elmemex.chat.list.row.instruction.ChatListInstructionItemView

/**
 * Consumes [ChatListInstructionItemViewModel]s and produces
 * [ChatInstructionViewHolder]s that render the instructional
 * prompt for the Chat list.
 */
class ChatInstructionAdapter(viewType: Int = 888) :
  BaseRowAdapter<ChatListInstructionItemViewModel, ChatInstructionViewHolder>(viewType) {

  /**
   * Rendering of the row is left to the view holder.
   */
  override fun bind(
    viewHolder: ChatInstructionViewHolder,
    rowItem: ChatListInstructionItemViewModel
  ) {
    viewHolder.bind(rowItem)
  }

  override fun createViewHolder(parent: ViewGroup): ChatInstructionViewHolder {
    // Each holder gets a new view built in code from the parent's context.
    val view = ChatListInstructionItemView(parent.context)

    return ChatInstructionViewHolder(view)
  }
}
