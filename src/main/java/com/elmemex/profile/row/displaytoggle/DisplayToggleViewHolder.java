/*
 * Holds the ProfileToggleItem last bound to a toggle row and reports switch changes for it to the
 * adapter's listener. The observer is set once in the constructor, and binding only swaps the
 * stored item.
 */
package com.elmemex.profile.row.displaytoggle;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ProfileToggleItem;

/**
 * ViewHolder for the ProfileDisplayToggleView.
 */
public class DisplayToggleViewHolder extends RecyclerView.ViewHolder {

    public ProfileToggleItem item;

    public DisplayToggleViewHolder(ProfileDisplayToggleView toggleView,
                                   final DisplayToggleAdapter.OnToggleListener listener) {
        super(toggleView);
        toggleView.setObserver(new ProfileDisplayToggleView.OnToggleChangedListener() {
            @Override
            public void onChecked(boolean isChecked) {
                // Both checks are needed: the listener may be null, and the switch could change
                // before any item is bound.
                if (listener != null && item != null) {
                    listener.onToggle(item, isChecked);
                }
            }
        });
    }

    public void bind(ProfileToggleItem toggleItem) {
        item = toggleItem;
        ((ProfileDisplayToggleView) itemView).bind(toggleItem);
    }
}
