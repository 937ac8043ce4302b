/*
 * Builds a stats header row with a bold title and an info icon whose clicks go to an optional
 * Observer. The constructor inflates the layout, and bindViews finds and styles the icon and title
 * and wires the icon click. bindStats then fills the title and shows or hides the icon for each
 * item. Views inflated from XML get bindViews from onFinishInflate instead of the constructor.
 */
package com.elmemex.team.statistics.header.row;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elmemex.R;

import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.InsightItem;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

/**
 * A view of a stats header item.
 */
public class StatsHeaderItemView extends ConstraintLayout {
    /**
     * An observer of this view.
     */
    public interface Observer {
        /**
         * Internal icon was clicked.
         */
        void onIconClicked();
    }

    public ImageView iconView;
    public TextView titleView;

    /**
     * May stay null, in which case icon clicks are ignored.
     */
    public Observer observer;

    public StatsHeaderItemView(Context context) {
        super(context);
        inflateLayout();
        bindViews();
    }

    public StatsHeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Inflate view from xml.
     */
    public final void inflateLayout() {
        // Full width and wrap-content height are set on the view itself before the layout is
        // inflated into it.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.stats_header_item_view, this);
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    /**
     * Bind subviews.
     */
    public final void bindViews() {
        setBackgroundColor(ThemeColors.backgroundColor);

        iconView = findViewById(R.id.stats_header_icon_imageview);
        Drawable drawable = ViewExtensionsKt.tintWithDefaultMode(IconDrawables.getInfoIcon(), ThemeColors.primaryTextColor());
        iconView.setImageDrawable(drawable);
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The observer is looked up at each click, so one set after bindViews still gets
                // the event. A null observer makes the click do nothing.
                if (observer != null) {
                    observer.onIconClicked();
                }
            }
        });

        titleView = findViewById(R.id.stats_header_title_item_textview);
        ViewExtensionsKt.applyFont(titleView, FontStyles.boldStyle(TextSize.SP_17));
        titleView.setTextColor(ThemeColors.primaryTextColor());
    }

    /**
     * Method called to display the content of a statistics base.
     *
     * @param insight The stats object which contains the values to display
     */
    public void bindStats(InsightItem insight) {
        titleView.setText(insight.getTitle());

        // Items without an icon get GONE, which hides the icon, removes its space and leaves
        // nothing to click.
        int iconVisibility = insight.hasIcon() ? VISIBLE : GONE;
        iconView.setVisibility(iconVisibility);
    }
}
