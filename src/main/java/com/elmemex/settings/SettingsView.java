package com.elmemex.settings;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmemex.R;

import unnamed.ThemeColors;

/**
 * Container that inflates settings_view and hosts a vertical RecyclerView with dividers.
 */
public class SettingsView extends LinearLayout {

    public RecyclerView recyclerView;

    public SettingsView(Context context) {
        super(context);
        initViews();
    }

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors run this. recyclerView must be assigned before setupRecyclerView uses it.
     */
    public final void initViews() {
        View.inflate(getContext(), R.layout.settings_view, this);

        recyclerView = (RecyclerView) findViewById(R.id.settings_view_recyclerview);
        setupRecyclerView();
    }

    public final void setupRecyclerView() {
        // The container and the list get the same theme color so no other color shows between
        // them.
        int backgroundColor = ThemeColors.backgroundColor;

        this.setBackgroundColor(backgroundColor);
        recyclerView.setBackgroundColor(backgroundColor);

        // Defaults to a vertical list, just set it.
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lm);

        // Add section dividers except for the last item.
        DividerItemDecoration dumbDividerDecor = new DividerItemDecoration(getContext(), lm.getOrientation()) {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Computed on every call, so it follows changes in adapter size. Example: 10 items
                // give 9. An adapter must be set, since getAdapter() is dereferenced.
                final int lastItemPosition = parent.getAdapter().getItemCount() - 1;

                // The final row gets an empty offset, so no divider follows it.
                if (parent.getChildAdapterPosition(view) == lastItemPosition) {
                    // Clear the divider for the last item.
                    outRect.setEmpty();
                }
                else {
                        /* Apply normal padding to the item */
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        };

        recyclerView.addItemDecoration(dumbDividerDecor);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
