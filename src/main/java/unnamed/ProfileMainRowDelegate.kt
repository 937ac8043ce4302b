package unnamed

import android.view.ViewGroup
import com.elmemex.profile.row.main.ProfileMainView

/** Shows the top row of a profile ([ProfileViewModel]) in a [ProfileMainView]. */
class ProfileMainRowDelegate : BaseRowAdapter<ConversationItem, ProfileMainViewHolder>(ProfileViewModel.VIEW_TYPE) {

    override fun onCreateViewHolder(parent: ViewGroup) = ProfileMainViewHolder(ProfileMainView(parent.context))

    override fun onBindViewHolder(viewHolder: ProfileMainViewHolder, rowItem: ConversationItem) = viewHolder.bind(rowItem)
}

/** My profile's and the public profile's names for it. */
typealias SpacerRow = ProfileMainRowDelegate

fun HeaderRowDelegate() = ProfileMainRowDelegate()
