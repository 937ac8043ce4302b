package unnamed

import android.view.ViewGroup
import com.elmemex.pin.summary.publicprofile.PublicPinSummaryView

/** Shows the pin summary row of a public profile ([PinSummaryViewModel]); its taps go to [listener]. */
class PullRowAdapter(private val listener: ContainerListener) :
    BaseRowAdapter<PinSummaryViewModel, PublicPinSummaryViewHolder>(PinSummaryViewModel.VIEW_TYPE) {

    override fun onCreateViewHolder(parent: ViewGroup) = PublicPinSummaryViewHolder(PublicPinSummaryView(parent.context), listener)

    override fun onBindViewHolder(viewHolder: PublicPinSummaryViewHolder, rowItem: PinSummaryViewModel) = viewHolder.bind(rowItem)
}
