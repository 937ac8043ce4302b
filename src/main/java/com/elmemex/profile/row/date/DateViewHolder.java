package com.elmemex.profile.row.date;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ProfileDateItem;

/**
 * View Holder binding the ProfileDateItem view model to the ProfileDateItemView.
 */
public class DateViewHolder extends RecyclerView.ViewHolder {

    public final ProfileDateItemView getItemView() {
        return (ProfileDateItemView) itemView;
    }

    // Data model for the view associated with this view holder.
    public ProfileDateItem item;

    public DateViewHolder(ProfileDateItemView itemView, final DateRowAdapter.OnDateSelectedListener listener) {
        super(itemView);
        // The observer is set once per holder and reads item at click time, so a recycled holder
        // reports the item bound last. Clicks before the first bind are ignored.
        itemView.setObserver(new ProfileDateItemView.DateClickListener() {
            @Override
            public void onDateClicked() {
                if (listener != null && item != null) {
                    listener.onDateSelected(item);
                }
            }
        });
    }

    /**
     * Bind the data model to the view.
     * @param item Associated data model.
     */
    public void bind(ProfileDateItem item) {
        // The item is stored before the view is bound, so clicks during binding see the new item.
        this.item = item;
        getItemView().bindItem(item);
    }
}
