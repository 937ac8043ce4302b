/*
 * Adapts ProfileDateItem models to date rows: each new holder gets a fresh ProfileDateItemView and
 * the listener given at construction. bind passes the item to the holder, which stores it and
 * forwards it to the view.
 */
package com.elmemex.profile.row.date;

import android.view.ViewGroup;

import unnamed.BaseRowAdapter;
import unnamed.ProfileDateItem;

/**
 * Row Adapter for displaying rows containing dates values.
 */
public class DateRowAdapter extends BaseRowAdapter<ProfileDateItem, DateViewHolder> {

    // Called when date values are selected.
    public interface OnDateSelectedListener {

        void onDateSelected(ProfileDateItem dateItem);
    }

    /**
     * Shared by every holder this adapter creates; the holder checks it for null before calling
     * it.
     */
    public OnDateSelectedListener listener;

    public DateRowAdapter(int viewType, OnDateSelectedListener listener) {
        super(viewType);
        this.listener = listener;
    }

    @Override
    public DateViewHolder createViewHolder(ViewGroup parent) {
        ProfileDateItemView itemView = new ProfileDateItemView(parent.getContext());
        return new DateViewHolder(itemView, listener);
    }

    @Override
    public void bind(DateViewHolder viewHolder, ProfileDateItem item) {
        viewHolder.bind(item);
    }
}
