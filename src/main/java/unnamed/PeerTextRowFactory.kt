package unnamed

import com.elmemex.chat.thread.row.peer.text.ChatMessagePeerTextItemView
import com.elmemex.chat.thread.row.peer.text.PeerTextViewHolder

/** The rows of other users' text messages; their events go to [observer]. */
class PeerTextRowFactory(observer: ChatRowListener) :
    ChatMessageRowFactory<ChatMessageItemViewModel, PeerTextViewHolder>(
        ChatMessageViewType.PeerTextMessage,
        { parent -> PeerTextViewHolder(ChatMessagePeerTextItemView(parent.context), observer) },
        { holder, item -> holder.bind(item) }
    )
