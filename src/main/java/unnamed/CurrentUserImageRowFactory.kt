package unnamed

import com.elmemex.chat.thread.row.currentuser.image.ChatMessageCurrentUserImageItemView
import com.elmemex.chat.thread.row.currentuser.image.ChatMessageCurrentUserImageViewHolder

/** The rows of the current user's image messages; their events go to [observer]. */
class CurrentUserImageRowFactory(observer: ChatRowListener) :
    ChatMessageRowFactory<ChatMessageItemViewModel, ChatMessageCurrentUserImageViewHolder>(
        ChatMessageViewType.CurrentUserImageMessage,
        { parent -> ChatMessageCurrentUserImageViewHolder(ChatMessageCurrentUserImageItemView(parent.context), observer) },
        { holder, item -> holder.bind(item) }
    )
