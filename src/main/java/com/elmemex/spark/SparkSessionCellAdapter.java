/*
 * Adapts SparkSession rows to SparkSessionCellView cells. onCreateItemViewHolder wraps a new cell
 * view in a SparkSessionViewHolder, and onBindItem passes each session and this adapter's listener
 * to that holder, which turns cell taps, link taps and expand toggles into listener calls.
 */
package com.elmemex.spark;

import android.view.ViewGroup;

import unnamed.BaseRowAdapter;
import unnamed.SparkSession;

public class SparkSessionCellAdapter extends BaseRowAdapter<SparkSession, SparkSessionViewHolder> {

    /**
     * Read on every bind and handed to the holder, so a new value reaches each row as it is
     * rebound.
     */
    public CellActionListener listener;

    public interface CellActionListener {
        void onSessionExpandedChanged(SparkSession session);

        void onSessionClick(SparkSession session);

        void onSessionLinkClick(Long sessionId, String url);
    }

    @Override
    public SparkSessionViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        return new SparkSessionViewHolder(new SparkSessionCellView(viewGroup.getContext()));
    }

    public SparkSessionCellAdapter(int viewType, CellActionListener cellActionListener) {
        super(viewType);
        this.listener = cellActionListener;
    }

    @Override
    public void onBindItem(SparkSessionViewHolder sparkSessionViewHolder, SparkSession session) {
        sparkSessionViewHolder.bind(session, this.listener);
    }
}
