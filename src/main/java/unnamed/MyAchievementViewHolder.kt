/*
 * A RecyclerView holder that passes each AchievementViewable to its MyAchievementListItemView to
 * render.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.pin.lifetimepoints.history.row.achievement.MyAchievementListItemView

class MyAchievementViewHolder(
    itemView: MyAchievementListItemView
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The constructor only accepts a MyAchievementListItemView, so the safe cast finds that view.
     */
    fun bind(viewable: AchievementViewable) {
        (itemView as? MyAchievementListItemView)?.bind(viewable)
    }
}
