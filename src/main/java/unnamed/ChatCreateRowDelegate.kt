package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.chat.contact.row.ChatUserContactItemView

/** The rows of the chat's contact lists: a tap on a colleague goes to [observer]. */
class ChatCreateRowDelegate(private val observer: EventCallback) :
    BaseRowAdapter<ContactViewModel, ChatCreateRowDelegate.ContactRowHolder>(ContactViewModel.VIEW_TYPE) {

    class ContactRowHolder(val view: ChatUserContactItemView) : RecyclerView.ViewHolder(view)

    override fun createViewHolder(parent: ViewGroup) = ContactRowHolder(ChatUserContactItemView(parent.context))

    override fun bindViewHolder(viewHolder: ContactRowHolder, rowItem: ContactViewModel) {
        viewHolder.view.accept(rowItem)
        viewHolder.view.setOnClickListener { observer.onEvent(rowItem) }
    }
}

/** The name the add participants screen gives the same rows. */
typealias ChatParticipantRowDelegate = ChatCreateRowDelegate
