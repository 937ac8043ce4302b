/*
 * Row adapter for image messages from a chat peer: each view holder wraps a new
 * ChatMessagePeerImageItemView built from the parent's context and shares the one ChatRowListener.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.chat.thread.row.peer.image.ChatMessagePeerImageItemView
import com.elmemex.chat.thread.row.peer.image.PeerImageViewHolder

class ChatPeerImageRowAdapter @JvmOverloads constructor(
    viewType: Int = ChatRowType.PeerImageMessage.id,
    private val observer: ChatRowListener
) : BaseRowAdapter<ChatMessageItemViewModel, PeerImageViewHolder>(viewType) {

    override fun bind(viewHolder: PeerImageViewHolder, rowItem: ChatMessageItemViewModel) {
        viewHolder.bind(rowItem)
    }

    override fun createViewHolder(parent: ViewGroup): PeerImageViewHolder {
        val context = parent.context
        return PeerImageViewHolder(
            ChatMessagePeerImageItemView(context),
            observer
        )
    }
}
