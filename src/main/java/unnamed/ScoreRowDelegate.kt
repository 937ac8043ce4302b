package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.nudgefeed.NudgeFeedSegmentView

/** The nudge feed's header row: the unread and completed segments; picking one goes to [listener]. */
class ScoreRowDelegate(viewType: Int, private val listener: NudgeFeedListener) :
    BaseRowAdapter<NudgeSegment, ScoreRowDelegate.Holder>(viewType) {

    class Holder(val view: NudgeFeedSegmentView) : RecyclerView.ViewHolder(view)

    private val observer = object : NudgeSegmentObserver {
        override fun onFirstSegmentSelected() = listener.onStartViewingUnread()
        override fun onSecondSegmentSelected() = listener.onStopViewingUnread()
    }

    override fun createViewHolder(parent: ViewGroup) = Holder(NudgeFeedSegmentView(parent.context))

    /** The row shows the segment of [rowItem] without telling the listener, which only hears of taps. */
    override fun bind(viewHolder: Holder, rowItem: NudgeSegment) {
        viewHolder.view.setSegmentViewObserver(null)
        viewHolder.view.bindSegment(rowItem)
        viewHolder.view.setSegmentViewObserver(observer)
    }
}
