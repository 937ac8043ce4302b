/*
 * Wraps a PublicPinSummaryView in a RecyclerView holder. It wires the observer once at creation
 * and pushes each viewable into the view on bind.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.pin.summary.publicprofile.PublicPinSummaryView

/**
 * ViewHolder for the PublicPinSummaryView
 */
class PublicPinSummaryViewHolder(summaryView: PublicPinSummaryView, observer: PublicPinSummaryObserver) : RecyclerView.ViewHolder(summaryView) {

    init {
        summaryView.observer = observer
    }

    fun bind(viewable: PublicPinSummaryViewable) {
        val pinView = itemView
        // If itemView is not a PublicPinSummaryView, bind does nothing.
        if (pinView is PublicPinSummaryView) {
            pinView.bindViewable(viewable)
        }
    }
}
