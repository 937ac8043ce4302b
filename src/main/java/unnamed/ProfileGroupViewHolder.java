/*
 * Holds one profile group row view for a RecyclerView and forwards clicks on it to a listener
 * together with the row last bound. The click handler reads the item field at click time rather
 * than capturing a row, so one holder can be rebound to different rows.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elmemex.profile.row.group.item.ProfileGroupItemView;

public class ProfileGroupViewHolder extends RecyclerView.ViewHolder {

    public GroupRow item;  // The group item represented by this view holder

    public ProfileGroupViewHolder(final ProfileGroupItemView itemView, final GroupRowDelegate.GroupClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clicks before the first bind, or with no listener, are dropped.
                if ((listener != null) && (item != null)) {
                    listener.onGroupRowClicked(item);
                }
            }
        });
    }

    public void bind(final GroupRow newItem) {
        // Stored before the view is updated so a click always reports the row the view was last
        // given.
        item = newItem;
        getItemView().setGroup(newItem);
    }

    public final ProfileGroupItemView getItemView() {
        return (ProfileGroupItemView) itemView;
    }
}
