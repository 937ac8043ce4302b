package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.settings.items.divider.SettingsDividerItemView

/** Shows the gaps between groups of settings rows ([NotificationBottomMarginViewModel]). */
class SettingsDividerDelegate(viewType: Int) :
    BaseRowAdapter<NotificationBottomMarginViewModel, SettingsDividerDelegate.ViewHolder>(viewType) {

    class ViewHolder(dividerView: SettingsDividerItemView) : RecyclerView.ViewHolder(dividerView)

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(SettingsDividerItemView(parent.context))

    /** A gap shows no data: its view is complete as created. */
    override fun bindViewHolder(viewHolder: ViewHolder, rowItem: NotificationBottomMarginViewModel) = Unit
}
