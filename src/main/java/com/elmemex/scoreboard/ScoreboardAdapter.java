/*
 * Shows scoreboard entries in a RecyclerView, one ScoreboardItemView per entry. setScoreboard
 * swaps in a new entry list and refreshes every row. onCreateViewHolder builds each row and wires
 * its click to the listener, passing the entry at the row's current position. onBindViewHolder
 * pushes each entry into its row.
 */
package com.elmemex.scoreboard;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScoreboardData;

/**
 * Every holder this adapter hands out comes from onCreateViewHolder, so the casts to
 * ScoreboardViewHolder and ScoreboardItemView in onBindViewHolder and getItemView always hold.
 */
public class ScoreboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The items that this adapter manages.
     */
    public List<ScoreboardViewable> items = new ArrayList<>();


    /**
     * The listener for this adapter.
     */
    public Listener listener;


    /**
     * A listener for the adapter to communicate with the parent.
     */
    public interface Listener {

        void onScoreboardItemClick(ScoreboardViewable scoreboardItem);
    }


    public ScoreboardAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the item list reference with the scoreboard's items. It then asks the RecyclerView
     * to rebind every row, because the whole list changes at once.
     */
    public void setScoreboard(ScoreboardData scoreboard) {
        items = scoreboard.getItems();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Get the ScoreboardViewable.
        ScoreboardViewable item = items.get(position);

        // Get the holder.
        ScoreboardViewHolder viewHolder = (ScoreboardViewHolder)holder;

        // Bind the data to the item view.
        viewHolder.getItemView().bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create the view.
        ScoreboardItemView view = new ScoreboardItemView(parent.getContext());

        // Inject it into the holder.
        final ScoreboardViewHolder holder = new ScoreboardViewHolder(view);

        // Set the callback.
        view.setObserver(new ScoreboardItemView.ItemClickListener() {
            @Override
            public void onItemClick() {

                // The position is read when the click happens, not when the holder is created,
                // because a recycled holder shows different entries over its life.
                int position = holder.getAdapterPosition();

                // NO_POSITION means the holder has no current adapter position, for instance while
                // it is being removed; using it to index items would throw. The listener may also
                // be null, since the constructor accepts any value.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    ScoreboardViewable item = items.get(position);
                    listener.onScoreboardItemClick(item);
                }
            }
        });

        return holder;
    }


    public class ScoreboardViewHolder extends RecyclerView.ViewHolder {

        public ScoreboardViewHolder(View itemView) {
            super(itemView);
        }

        public ScoreboardItemView getItemView() { return (ScoreboardItemView)itemView; }
    }
}
