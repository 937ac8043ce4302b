/*
 * Supplies toggle rows for a list: each holder gets a new SettingsToggleItemView and the adapter's
 * optional listener, and binding hands the row's TitledOption to that holder.
 */
package com.elmemex.settings.items.toggle

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.TitledOption

class SettingsToggleAdapter(
    layoutId: Int,
    private val listener: ToggleRowListener?
) : BaseRowAdapter<TitledOption, SettingsToggleViewHolder>(layoutId) {

    interface ToggleRowListener {
        fun onRowToggled(rowItem: TitledOption, isEnabled: Boolean)
    }

    /**
     * The listener may be null, and then switch flips reach no one.
     */
    override fun createViewHolder(parent: ViewGroup): SettingsToggleViewHolder {
        return SettingsToggleViewHolder(
            rowView = SettingsToggleItemView(parent.context),
            listener = listener
        )
    }

    override fun bindViewHolder(viewHolder: SettingsToggleViewHolder, rowItem: TitledOption) {
        viewHolder.bindViewable(rowItem)
    }

}
