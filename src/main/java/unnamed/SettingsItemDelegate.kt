/*
 * Binds the settings screen's button rows to SettingsButtonItemView and forwards their taps to an
 * optional listener.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.settings.items.button.SettingsButtonItemView

/** Shows the settings screen's tappable rows ([SettingsItem]); a tap goes to [listener]. */
class SettingsItemDelegate(
    viewType: Int,
    private val listener: Listener?
) : BaseRowAdapter<SettingsItem, SettingsItemDelegate.ViewHolder>(viewType) {

    interface Listener {
        fun onSettingsItemClick(item: SettingsItem)
    }

    /**
     * Keeps the button view typed, so binding needs no cast of itemView.
     */
    class ViewHolder(val buttonView: SettingsButtonItemView) : RecyclerView.ViewHolder(buttonView)

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(SettingsButtonItemView(parent.context))

    override fun bindViewHolder(viewHolder: ViewHolder, rowItem: SettingsItem) {
        viewHolder.buttonView.bindItem(rowItem)
        /**
         * The click listener is set again on each bind, so a recycled view reports the row it now
         * shows; with no listener, taps do nothing.
         */
        viewHolder.buttonView.setOnClickListener { listener?.onSettingsItemClick(rowItem) }
    }
}
