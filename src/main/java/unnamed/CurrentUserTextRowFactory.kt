package unnamed

import com.elmemex.chat.thread.row.currentuser.text.ChatMessageCurrentUserTextHolder
import com.elmemex.chat.thread.row.currentuser.text.ChatMessageCurrentUserTextItemView

/** The rows of the current user's text messages; their events go to [observer]. */
class CurrentUserTextRowFactory(observer: ChatRowListener) :
    ChatMessageRowFactory<ChatMessageItemViewModel, ChatMessageCurrentUserTextHolder>(
        ChatMessageViewType.CurrentUserTextMessage,
        { parent -> ChatMessageCurrentUserTextHolder(ChatMessageCurrentUserTextItemView(parent.context), observer) },
        { holder, item -> holder.bind(item) }
    )
