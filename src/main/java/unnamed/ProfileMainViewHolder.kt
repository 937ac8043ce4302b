/*
 * RecyclerView holder for a ProfileMainView; binding casts itemView back and passes the
 * ConversationItem, doing nothing if the cast fails.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.profile.row.main.ProfileMainView

class ProfileMainViewHolder(itemView: ProfileMainView) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binds to a profile viewable
     */
    fun bind(viewable: ConversationItem) {
        (itemView as? ProfileMainView)?.bindViewable(viewable)
    }
}
