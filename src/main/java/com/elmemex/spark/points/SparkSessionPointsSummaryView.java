/*
 * Acts as a vertical list that rebuilds its rows from a summary each time bindSummary is called.
 * It adds one SparkSessionPointSummaryItemView per item, in the order the items come.
 */
package com.elmemex.spark.points;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.DensityUtils;
import unnamed.SessionPointSummary;
import unnamed.SparkSessionPointsSummary;
import unnamed.ThemeColors;

/**
 * Spark session points summary view
 */
public class SparkSessionPointsSummaryView extends LinearLayout {

    //region Constructor(s)
    public SparkSessionPointsSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureLayout();
    }

    public SparkSessionPointsSummaryView(Context context) {
        super(context);

        configureLayout();
    }
    //endregion

    //region Internal
    public final void configureLayout() {
        // Ensure view takes up required space in the parent layout
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setBackgroundColor(ThemeColors.backgroundColor);
        final int verticalPaddingPx = DensityUtils.dpToPx(10);
        setPaddingRelative(0, verticalPaddingPx, 0, verticalPaddingPx);
    }
    //endregion

    // region API
    public void bindSummary(SparkSessionPointsSummary summary) {
        // All rows are cleared first, so binding again does not stack new rows under old ones. A
        // null summary or item list therefore leaves the view empty.
        removeAllViews();

        if (summary == null || summary.getItems() == null) return;

        for (SessionPointSummary item : summary.getItems()) {
            // Each row uses the code constructor, which runs initViews itself, so bind can fill
            // its views at once.
            SparkSessionPointSummaryItemView itemView = new SparkSessionPointSummaryItemView(getContext());
            itemView.bind(item);
            addView(itemView);
        }
    }
    // endregion

}
