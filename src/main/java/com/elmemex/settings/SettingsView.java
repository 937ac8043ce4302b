/*
 * A vertical settings list whose view is inflated from settings_view into this LinearLayout. The
 * layout and the RecyclerView both get the theme background color. A custom divider decoration
 * leaves out the divider under the last adapter item, both in the space it reserves and in what it
 * draws. setAdapter attaches whatever adapter the activity builds.
 */
package com.elmemex.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmemex.R;

import unnamed.ThemeColors;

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

    public final void initViews() {
        // Both constructors run this, so the RecyclerView is found and set up however the view is
        // created.
        View.inflate(getContext(), R.layout.settings_view, this);

        recyclerView = (RecyclerView) findViewById(R.id.settings_view_recyclerview);
        setupRecyclerView();
    }

    public final void setupRecyclerView() {
        int backgroundColor = ThemeColors.backgroundColor;

        this.setBackgroundColor(backgroundColor);
        recyclerView.setBackgroundColor(backgroundColor);

        // Defaults to a vertical list, just set it.
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        // The list uses a vertical LinearLayoutManager, and the divider decoration takes its
        // orientation from it.
        lm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lm);

        // Add section dividers except for the last item.
        DividerItemDecoration dumbDividerDecor = new DividerItemDecoration(getContext(), lm.getOrientation()) {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The last item is found from the adapter's count, not from the visible children,
                // so only the real final row loses its divider. For a count of 10, position 9 gets
                // an empty offset.
                final int lastItemPosition = parent.getAdapter().getItemCount() - 1;

                if (parent.getChildAdapterPosition(view) == lastItemPosition) {
                    // Clear the divider for the last item.
                    outRect.setEmpty();
                }
                else {
                        /* Apply normal padding to the item */
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                Drawable divider = getDrawable();
                if (parent.getLayoutManager() == null || divider == null) {
                    return;
                }
                // Saving here and restoring below keeps the padding clip from leaking into later
                // drawing on the same canvas.
                c.save();
                final int left;
                final int right;
                // When the RecyclerView clips to padding, dividers span only the padded width and
                // are clipped to the padded area; otherwise they run the full width.
                if (parent.getClipToPadding()) {
                    left = parent.getPaddingLeft();
                    right = parent.getWidth() - parent.getPaddingRight();
                    c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
                } else {
                    left = 0;
                    right = parent.getWidth();
                }
                final int lastItemPosition = parent.getAdapter().getItemCount() - 1;
                final Rect bounds = new Rect();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    final View child = parent.getChildAt(i);
                    // The final row has no divider drawn under it.
                    if (parent.getChildAdapterPosition(child) == lastItemPosition) {
                        continue;
                    }
                    parent.getDecoratedBoundsWithMargins(child, bounds);
                    // The divider sits flush with the bottom of the child's decorated bounds and
                    // follows its vertical translation. For example, with bottom 200, a
                    // translationY of 0.4 that rounds to 0, and a 2-pixel divider, the divider is
                    // drawn from 198 to 200.
                    final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                    final int top = bottom - divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                c.restore();
            }
        };

        recyclerView.addItemDecoration(dumbDividerDecor);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Attaches the adapter to the inner RecyclerView.
        recyclerView.setAdapter(adapter);
    }
}
