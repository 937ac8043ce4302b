/*
 * Holds one toggle row and passes each switch flip, with the row's last bound TitledOption, to the
 * adapter's listener.
 */
package com.elmemex.settings.items.toggle

import androidx.recyclerview.widget.RecyclerView
import unnamed.TitledOption

class SettingsToggleViewHolder(
    rowView: SettingsToggleItemView,
    listener: SettingsToggleAdapter.ToggleRowListener?
) : RecyclerView.ViewHolder(rowView) {

    // MEMBERS
    var viewable: TitledOption? = null

    // OBSERVATION
    init {
        rowView.observer = object : SettingsToggleItemView.ToggleObserver {
            override fun onToggled(isChecked: Boolean) {
                // A flip before any bind has no item, so nothing is reported; otherwise the
                // listener gets the most recently bound item.
                viewable?.let { viewable ->
                    listener?.onRowToggled(viewable, isChecked)
                }
            }
        }
    }

    fun bindViewable(viewable: TitledOption) {
        this.viewable = viewable
        (itemView as? SettingsToggleItemView)?.bindViewable(viewable)
    }

}
