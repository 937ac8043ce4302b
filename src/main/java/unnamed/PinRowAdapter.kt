package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.pin.lifetimepoints.history.row.unknown.MyUnknownPinListItemView

/** Shows the rows of pins of an unknown kind in the user's own pin history ([PinHistoryViewable], view type 4). */
class PinRowAdapter(viewType: Int = 4) : BaseRowAdapter<PinHistoryViewable, PinRowAdapter.UnknownPinHolder>(viewType) {

    class UnknownPinHolder(val pinView: MyUnknownPinListItemView) : RecyclerView.ViewHolder(pinView)

    override fun onCreateViewHolder(parent: ViewGroup) = UnknownPinHolder(MyUnknownPinListItemView(parent.context))

    override fun onBindViewHolder(viewHolder: UnknownPinHolder, rowItem: PinHistoryViewable) = viewHolder.pinView.bindViewable(rowItem)
}
