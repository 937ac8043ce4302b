/*
 * Binds a chat system-message view model to its row view in a RecyclerView list.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.chat.thread.row.system.ChatSystemMessageItemView

/**
 * View holder, which displays chat system messages.
 */
class ChatSystemMessageViewHolder(view: ChatSystemMessageItemView) : RecyclerView.ViewHolder(view) {

    val messageView = view

    /**
     * itemView is the constructor's view, so the cast matches and accept receives the model.
     */
    fun bind(viewModel: ChatSystemMessageItemViewModel) {
        (itemView as? ChatSystemMessageItemView)?.accept(viewModel)
    }
}
