package unnamed

import android.view.ViewGroup
import com.elmemex.pin.history.row.PrivateCheersListItemView

/**
 * An adapter class used to hold data and create instances of
 * [PrivateCheersListItemView] for display in a recycler view.
 */
class PrivateCheersAdapter @JvmOverloads constructor(viewType: Int = 2) : BaseRowAdapter<PinModel,
        PrivateCheersViewHolder>(viewType) {

    override fun onBindViewHolder(viewHolder: PrivateCheersViewHolder, rowItem: PinModel) = viewHolder.bind(rowItem)

    /**
     * Each call creates a new PrivateCheersListItemView in the parent's context; PinModel data is
     * bound later through the view holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): PrivateCheersViewHolder {
        val rowView = PrivateCheersListItemView(parent.context)
        return PrivateCheersViewHolder(rowView)
    }
}
