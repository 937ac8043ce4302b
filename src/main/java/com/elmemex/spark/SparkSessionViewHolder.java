/*
 * Holds one SparkSessionCellView and turns its cell-level events into session-level calls on the
 * adapter's CellActionListener. The observer is set once in the constructor and reads the session
 * and listener fields on each event, and bind replaces both before filling the view, so events
 * always refer to the most recently bound session.
 */
package com.elmemex.spark;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.SparkSession;

public class SparkSessionViewHolder extends RecyclerView.ViewHolder {

    public SparkSession session;

    public SparkSessionCellAdapter.CellActionListener listener;

    public SparkSessionViewHolder(SparkSessionCellView cellView) {
        super(cellView);
        cellView.setObserver(new SparkSessionCellView.CellListener() {
            @Override
            public void onLinkClick(String url) {
                if (listener != null) {
                    listener.onSessionLinkClick(session.getId(), url);
                }
            }

            @Override
            public void onCellClick() {
                if (listener != null) {
                    listener.onSessionClick(session);
                }
            }

            @Override
            public void onExpandedChanged(boolean expanded) {
                // Written to the session even without a listener, before the listener is told of
                // the change.
                session.setPointsSummaryExpanded(expanded);
                if (listener != null) {
                    listener.onSessionExpandedChanged(session);
                }
            }
        });
    }

    public void bind(SparkSession session, SparkSessionCellAdapter.CellActionListener cellActionListener) {
        this.session = session;
        this.listener = cellActionListener;
        ((SparkSessionCellView) this.itemView).bind(session);
    }
}
