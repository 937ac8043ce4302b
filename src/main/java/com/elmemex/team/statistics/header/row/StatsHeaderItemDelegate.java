package com.elmemex.team.statistics.header.row;

import android.content.Context;
import android.view.ViewGroup;

import unnamed.BaseRowAdapter;
import unnamed.InsightItem;

/**
 * The delegate for a stats header row.
 */
public class StatsHeaderItemDelegate extends BaseRowAdapter<InsightItem, StatsHeaderViewHolder> {
    /**
     * A listener of this delegate.
     */
    public interface Listener {
        /**
         * A header was selected.
         *
         * @param item The header
         */
        void onStatsHeaderSelected(InsightItem item);
    }

    /**
     * Passed to each holder when it is created. Changing this field later affects only holders
     * created after the change.
     */
    public Listener listener;

    /**
     * Constructor.
     *
     * @param rowType The row type that this delegate deals with
     */
    public StatsHeaderItemDelegate(int rowType, Listener listener) {
        super(rowType);
        
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(StatsHeaderViewHolder holder, InsightItem object) {
        holder.bindHeader(object);
    }

    @Override
    public StatsHeaderViewHolder createViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        // Uses the code constructor, which binds the subviews immediately.
        StatsHeaderItemView itemView = new StatsHeaderItemView(context);

        return new StatsHeaderViewHolder(itemView, listener);
    }
}
