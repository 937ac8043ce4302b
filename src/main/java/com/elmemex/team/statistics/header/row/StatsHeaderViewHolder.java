/*
 * Holds one header row and forwards icon clicks to the delegate listener, passing the header item
 * that is bound at the time of the click.
 */
package com.elmemex.team.statistics.header.row;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.InsightItem;

/**
 * Stats header view holder.
 */
public class StatsHeaderViewHolder extends RecyclerView.ViewHolder {
    public InsightItem header;

    /**
     * Constructor.
     *
     * @param itemView The row's view
     */
    public StatsHeaderViewHolder(StatsHeaderItemView itemView,
                                 final StatsHeaderItemDelegate.Listener listener) {
        super(itemView);

        itemView.setObserver(new StatsHeaderItemView.Observer() {
            @Override
            public void onIconClicked() {
                // The header is read at click time, so a rebound holder reports its latest item. A
                // click before the first bindHeader, or with no listener, is dropped.
                if (listener != null && header != null) {
                    listener.onStatsHeaderSelected(header);
                }
            }
        });
    }

    /**
     * Display a stats header item.
     */
    public void bindHeader(InsightItem item) {
        header = item;

        StatsHeaderItemView statsView = (StatsHeaderItemView)itemView;
        statsView.bindStats(item);
    }
}
