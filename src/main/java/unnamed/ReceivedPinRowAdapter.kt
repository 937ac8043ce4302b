/*
 * Makes and fills the rows of pins the user received. Each holder sets its click listener once,
 * when it is made, and reads viewable only when tapped, so binding must store the row before the
 * view shows it.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.pin.lifetimepoints.received.row.received.ReceivedPinItemView

/** Shows the pins the user received, one cell per pin ([TaskSummary], view type 827); a tap tells [observer]. */
class ReceivedPinRowAdapter(private val observer: UpdateListener) :
    BaseRowAdapter<TaskSummary, ReceivedPinRowAdapter.ReceivedPinHolder>(827) {

    class ReceivedPinHolder(val pinView: ReceivedPinItemView, observer: UpdateListener) : RecyclerView.ViewHolder(pinView) {
        var viewable: TaskSummary? = null

        init {
            // A tap before the first bind finds viewable null and tells the observer nothing.
            pinView.setOnClickListener { viewable?.let { observer.onUpdate(it) } }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup) = ReceivedPinHolder(ReceivedPinItemView(parent.context), observer)

    override fun onBindViewHolder(viewHolder: ReceivedPinHolder, rowItem: TaskSummary) {
        viewHolder.viewable = rowItem
        viewHolder.pinView.bindViewable(rowItem)
    }
}
