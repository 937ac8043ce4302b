package unnamed

import com.elmemex.chat.thread.row.system.ChatSystemMessageItemView

/** The dated rows of a chat thread that tell of members joining and leaving. */
class DateRowFactory :
    ChatMessageRowFactory<ChatSystemMessageItemViewModel, ChatSystemMessageViewHolder>(
        ChatMessageViewType.SystemMessage,
        { parent -> ChatSystemMessageViewHolder(ChatSystemMessageItemView(parent.context)) },
        { holder, item -> holder.bind(item) }
    )
