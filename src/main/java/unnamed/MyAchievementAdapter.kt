package unnamed

import android.view.ViewGroup
import com.elmemex.pin.lifetimepoints.history.row.achievement.MyAchievementListItemView

/** Shows the achievement rows of the user's own pin history ([MyAchievementListItem], view type 11835008). */
class MyAchievementAdapter : BaseRowAdapter<AchievementViewable, MyAchievementViewHolder>(11835008) {

    override fun onCreateViewHolder(parent: ViewGroup) = MyAchievementViewHolder(MyAchievementListItemView(parent.context))

    override fun onBindViewHolder(viewHolder: MyAchievementViewHolder, rowItem: AchievementViewable) = viewHolder.bind(rowItem)
}
