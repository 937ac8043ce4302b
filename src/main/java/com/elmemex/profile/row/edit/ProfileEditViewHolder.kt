package com.elmemex.profile.row.edit

import androidx.recyclerview.widget.RecyclerView
import unnamed.Viewable

class ProfileEditViewHolder(
    itemView: ProfileEditMainView,
    observer: ProfileEditMainView.Observer?
) : RecyclerView.ViewHolder(itemView) {

    init {
        // Ensure observer is set on view
        itemView.observer = observer
    }

    fun bind(viewable: Viewable) {
        (itemView as ProfileEditMainView).bind(viewable)
    }
}
