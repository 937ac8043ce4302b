/*
 * Holds a ProfileEditMainView as a RecyclerView row, setting its observer once at creation and
 * passing each bind on to the view.
 */
package com.elmemex.profile.row.edit

import androidx.recyclerview.widget.RecyclerView
import unnamed.ProfileHeaderRow

class ProfileEditViewHolder(
    itemView: ProfileEditMainView,
    observer: ProfileEditMainView.Observer?
) : RecyclerView.ViewHolder(itemView) {

    init {
        // Ensure observer is set on view
        itemView.observer = observer
    }

    fun bind(viewable: ProfileHeaderRow) {
        (itemView as ProfileEditMainView).bind(viewable)
    }
}
