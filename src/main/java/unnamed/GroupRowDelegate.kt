package unnamed

import android.view.ViewGroup
import com.elmemex.profile.row.group.item.ProfileGroupItemView

/** Shows [GroupRow]s; a tap on one is reported to [listener]. */
class GroupRowDelegate @JvmOverloads constructor(viewType: Int, private val listener: GroupClickListener? = null) :
    BaseRowAdapter<GroupRow, ProfileGroupViewHolder>(viewType) {

    /** What the broadcast group selection's group rows ([BroadcastMessageGroupAdapter]) report to. */
    typealias Observer = BroadcastMessageGroupAdapter.BroadcastMessageGroupListener

    interface GroupClickListener {
        fun onGroupRowClicked(groupRow: GroupRow)
    }

    override fun onCreateViewHolder(parent: ViewGroup) =
        ProfileGroupViewHolder(ProfileGroupItemView(parent.context), listener)

    override fun onBindViewHolder(viewHolder: ProfileGroupViewHolder, rowItem: GroupRow) = viewHolder.bind(rowItem)
}

/** My profile's and the public profile's names for it (rows that take no tap). */
typealias SectionRowDelegate = GroupRowDelegate
typealias MediumSpacerRow = GroupRowDelegate
