/*
 * Creates a PublicAchievementListItemView holder for each new row and binds a row by passing its
 * Titled item to that view's bindViewable.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.pin.history.row.PublicAchievementListItemView

/** Shows the achievement rows of a colleague's pin history ([Titled], view type 3). */
class PinHistoryRowAdapter : BaseRowAdapter<Titled, PinHistoryRowAdapter.AchievementHolder>(3) {

    /**
     * Keeps the view typed, so binding needs no cast.
     */
    class AchievementHolder(val achievementView: PublicAchievementListItemView) : RecyclerView.ViewHolder(achievementView)

    override fun onCreateViewHolder(parent: ViewGroup) = AchievementHolder(PublicAchievementListItemView(parent.context))

    override fun onBindViewHolder(viewHolder: AchievementHolder, rowItem: Titled) = viewHolder.achievementView.bindViewable(rowItem)
}
