package unnamed

import android.view.ViewGroup
import com.elmemex.nudgefeed.cardview.NudgeCardStatusView

/** The nudge feed's status cards (pending points, an empty feed); dismissing goes to [statusObserver]. */
class StatusRowDelegate(viewType: Int, private val statusObserver: NudgeCardStatusView.StatusObserver) :
    BaseRowAdapter<StatusModel, CardHolder<NudgeCardStatusView, StatusModel>>(viewType) {

    override fun createViewHolder(parent: ViewGroup) =
        CardHolder<NudgeCardStatusView, StatusModel>(NudgeCardStatusView(parent.context).apply { setObserver(statusObserver) })

    override fun bind(viewHolder: CardHolder<NudgeCardStatusView, StatusModel>, rowItem: StatusModel) = viewHolder.view.bind(rowItem)
}
