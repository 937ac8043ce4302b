/*
 * Makes a MyPinSummaryView a recycler row: its observer is wired once at creation, and each bind
 * passes a PinSummaryState to it.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.pin.summary.my.MyPinSummaryView

class MyPinSummaryViewHolder(summaryView: MyPinSummaryView, observer: VoidAction) : RecyclerView.ViewHolder(summaryView) {
    init {
        summaryView.setObserver(observer)
    }

    fun bind(viewable: PinSummaryState) {
        (itemView as? MyPinSummaryView)?.bindViewable(viewable)
    }
}
