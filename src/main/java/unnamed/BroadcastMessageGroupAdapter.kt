package unnamed

import android.view.ViewGroup
import com.elmemex.broadcastmessage.groups.row.group.BroadcastMessageGroupItemView

/** Shows the groups of the broadcast group selection ([BroadcastGroupItem]); a tap on one is reported to [listener]. */
class BroadcastMessageGroupAdapter(
    viewType: Int = 19482678,
    private val listener: BroadcastMessageGroupListener? = null
) : BaseRowAdapter<BroadcastGroupItem, BroadcastMessageGroupViewHolder>(viewType) {

    interface BroadcastMessageGroupListener {
        fun onGroupClick(group: BroadcastGroupItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup) =
        BroadcastMessageGroupViewHolder(BroadcastMessageGroupItemView(parent.context), listener)

    override fun onBindViewHolder(viewHolder: BroadcastMessageGroupViewHolder, rowItem: BroadcastGroupItem) = viewHolder.bind(rowItem)
}

/** The broadcast group selection's name for it. */
fun GroupRowDelegate(observer: GroupRowDelegate.Observer) = BroadcastMessageGroupAdapter(listener = observer)
