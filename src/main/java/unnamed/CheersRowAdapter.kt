package unnamed

import android.view.ViewGroup
import com.elmemex.pin.history.row.PublicCheersListItemView

/**
 * Shows the cheers rows of a colleague's pin history ([CheersListItem], view type 1); taps on a
 * row's photo and options go to [listener].
 */
class CheersRowAdapter(
    private val listener: SubscriptionListener?,
    viewType: Int = 1
) : BaseRowAdapter<CheersListItem, PublicCheersViewHolder>(viewType) {

    override fun onCreateViewHolder(parent: ViewGroup) = PublicCheersViewHolder(PublicCheersListItemView(parent.context), listener)

    override fun onBindViewHolder(viewHolder: PublicCheersViewHolder, rowItem: CheersListItem) = viewHolder.bind(rowItem)
}
