/*
 * Adapts ProfileHeaderRow items into ProfileEditViewHolder rows. Each holder gets a new
 * ProfileEditMainView and the shared observer, and binding is passed on to the holder.
 */
package com.elmemex.profile.row.edit

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.ProfileHeaderRow

class ProfileEditAdapter(
    viewType: Int,
    private val observer: ProfileEditMainView.Observer
) : BaseRowAdapter<ProfileHeaderRow, ProfileEditViewHolder>(viewType) {

    /**
     * Passes a fixed view type of 2 to the base adapter.
     */
    constructor(observer: ProfileEditMainView.Observer) : this(2, observer)

    override fun onCreateViewHolder(parent: ViewGroup): ProfileEditViewHolder {
        return ProfileEditViewHolder(ProfileEditMainView(parent.context), observer)
    }

    override fun onBindViewHolder(holder: ProfileEditViewHolder, rowItem: ProfileHeaderRow) {
        holder.bind(rowItem)
    }
}
