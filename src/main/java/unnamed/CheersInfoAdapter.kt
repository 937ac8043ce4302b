package unnamed

import android.view.ViewGroup
import com.elmemex.pin.cheers.selection.row.info.CheersInfoItemView

/** Shows the "about cheers" row ([CheersInfoItemViewModel], view type 2); a tap tells [observer]. */
class CheersInfoAdapter(
    private val observer: CheersInfoListener?,
    viewType: Int = 2
) : BaseRowAdapter<TitledItem, CheersInfoViewHolder>(viewType) {

    override fun onCreateViewHolder(parent: ViewGroup) = CheersInfoViewHolder(CheersInfoItemView(parent.context), observer)

    override fun onBindViewHolder(viewHolder: CheersInfoViewHolder, rowItem: TitledItem) = viewHolder.bind(rowItem)
}
