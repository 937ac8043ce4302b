package com.elmemex.profile.row.displaytoggle;

import android.view.ViewGroup;

import unnamed.BaseRowAdapter;
import unnamed.ProfileToggleItem;

/**
 * RowAdapter for adapting a profile display toggle view to a ProfileToggleItem view model.
 */
public class DisplayToggleAdapter extends BaseRowAdapter<ProfileToggleItem, DisplayToggleViewHolder> {

    // Called when the switch of a toggle row changes.
    public interface OnToggleListener {
        void onToggle(ProfileToggleItem toggleItem, boolean isChecked);
    }

    public OnToggleListener listener;

    /**
     * Every view holder created gets this listener, which may be null. The holder checks it before
     * use.
     */
    public DisplayToggleAdapter(int viewType, OnToggleListener listener) {
        super(viewType);
        this.listener = listener;
    }

    @Override
    public DisplayToggleViewHolder createViewHolder(ViewGroup parent) {
        // The toggle view is built in code, so its children are bound in the constructor.
        final ProfileDisplayToggleView itemView = new ProfileDisplayToggleView(parent.getContext());
        return new DisplayToggleViewHolder(itemView, listener);
    }

    @Override
    public void bind(DisplayToggleViewHolder viewHolder, ProfileToggleItem item) {
        viewHolder.bind(item);
    }
}
