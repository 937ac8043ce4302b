package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.broadcastmessage.groups.row.sendtoall.BroadcastMessageSendToAllItemView

/**
 * Shows the "send to all groups" row at the head of the broadcast group selection (the
 * [EmptyTag] row); a tap on it is reported to [observer].
 */
class UpdateView(
    viewType: Int = EmptyTag.viewType,
    private val observer: UpdateObserver
) : BaseRowAdapter<EmptyTag, UpdateView.SendToAllHolder>(viewType) {

    interface UpdateObserver {
        fun onSendToAllClick()
    }

    class SendToAllHolder(view: BroadcastMessageSendToAllItemView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup): SendToAllHolder {
        val row = BroadcastMessageSendToAllItemView(parent.context)
        row.setOnClickListener { observer.onSendToAllClick() }
        return SendToAllHolder(row)
    }

    // The row reads the same whatever the list holds: nothing of the item to show.
    override fun onBindViewHolder(viewHolder: SendToAllHolder, rowItem: EmptyTag) = Unit
}
