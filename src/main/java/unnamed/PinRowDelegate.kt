package unnamed

import android.view.ViewGroup
import com.elmemex.pin.summary.my.MyPinSummaryView

/** Shows the pin summary row of my profile ([PinSummaryState]); a tap on it goes to [listener]. */
class PinRowDelegate(private val listener: VoidAction) :
    BaseRowAdapter<PinSummaryState, MyPinSummaryViewHolder>(PinSummaryState.VIEW_TYPE) {

    override fun onCreateViewHolder(parent: ViewGroup) = MyPinSummaryViewHolder(MyPinSummaryView(parent.context), listener)

    override fun onBindViewHolder(viewHolder: MyPinSummaryViewHolder, rowItem: PinSummaryState) = viewHolder.bind(rowItem)
}
