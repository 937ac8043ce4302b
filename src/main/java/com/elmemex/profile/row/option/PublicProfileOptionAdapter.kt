package com.elmemex.profile.row.option

import android.view.ViewGroup
import unnamed.BaseRowAdapter

/**
 * Defaults to Unknown's view type, which UserBlocking also returns, so this adapter handles rows
 * in either state.
 */
class PublicProfileOptionAdapter(viewType: Int = PublicProfileOptionState.Unknown.viewType(),
                                 private val observer: SelectionObserver) :
    BaseRowAdapter<PublicProfileOptionState, PublicProfileOptionViewHolder>(viewType) {

    constructor(observer: SelectionObserver) : this(PublicProfileOptionState.Unknown.viewType(), observer)

    // region SelectionObserver type
    interface SelectionObserver {
        fun onItemSelected(state: PublicProfileOptionState)
    }
    // endregion

    // region RecyclerView.Adapter Callback
    override fun onCreateViewHolder(parent: ViewGroup): PublicProfileOptionViewHolder {
        // Create a new view
        val view = PublicProfileOptionView(parent.context)

        // Return the view holder for this view
        return PublicProfileOptionViewHolder(view, observer)
    }

    /**
     * The holder stores rowItem, so a click reports the state last bound.
     */
    override fun onBindViewHolder(viewHolder: PublicProfileOptionViewHolder, rowItem: PublicProfileOptionState) {
        // Bind rowItem to the view holder
        viewHolder.bind(rowItem)
    }
    // endregion
}
