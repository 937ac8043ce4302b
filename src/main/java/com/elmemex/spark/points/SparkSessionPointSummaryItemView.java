/*
 * Shows one row of a session points summary: an icon, a title, a count, a points value and a fixed
 * points unit label. The row is horizontal, centered vertically and padded equally on all sides.
 * As in the other views, the code constructor runs initViews itself, while a view built from XML
 * gets it from onFinishInflate. bind copies four values from a SessionPointSummary into the row
 * and needs initViews to have run first.
 */
package com.elmemex.spark.points;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;

import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.LocalizedStrings;
import unnamed.SessionPointSummary;
import unnamed.TextSize;
import unnamed.ThemeColors;

import static unnamed.ViewExtensionsKt.applyFont;

/**
 * Spark session points summary item view
 */
public class SparkSessionPointSummaryItemView extends LinearLayout {

    // Layout references
    public ImageView iconView;
    public TextView titleView;
    public TextView countView;
    public TextView pointsView;

    //region Constructor(s)
    public SparkSessionPointSummaryItemView(Context context) {
        super(context);

        inflateLayout();
        // Needed here because a view created with new gets no onFinishInflate callback to run it.
        initViews();
    }

    public SparkSessionPointSummaryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // initViews is not called here; for XML inflation, onFinishInflate does it.
        inflateLayout();
    }
    //endregion

    //region Internal
    public final void inflateLayout() {
        inflate(getContext(), R.layout.spark_session_point_summary_item_view, this);

        // Ensure view takes up required space in the parent layout
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10dp is converted once to pixels and used for all four sides, start and end following
        // the layout direction.
        final int paddingPx = DensityUtils.dpToPx(10);
        setPaddingRelative(paddingPx, paddingPx, paddingPx, paddingPx);
    }

    public final void initViews() {
        iconView = findViewById(R.id.spark_session_point_summary_item_imageview);

        // Configure title view
        titleView = findViewById(R.id.spark_session_point_summary_item_title_textview);
        titleView.setTextColor(ThemeColors.primaryTextColor());
        applyFont(titleView, FontStyles.regularStyle(TextSize.SP_15));

        // Configure count view
        countView = findViewById(R.id.spark_session_point_summary_item_count_textview);
        countView.setTextColor(ThemeColors.primaryTextColor());
        applyFont(countView, FontStyles.boldStyle(TextSize.SP_17));

        // Configure points view
        pointsView = findViewById(R.id.spark_session_point_summary_item_points_textview);
        pointsView.setTextColor(ThemeColors.primaryTextColor());
        applyFont(pointsView, FontStyles.boldStyle(TextSize.SP_17));

        // Configure points unit view
        final TextView pointsUnitView = findViewById(R.id.spark_session_point_summary_item_points_unit_textview);
        pointsUnitView.setTextColor(ThemeColors.primaryTextColor());
        applyFont(pointsUnitView, FontStyles.regularStyle(TextSize.SP_13));
        // The unit label is set only once here and bind never changes it, so every row shows the
        // same unit text.
        pointsUnitView.setText(LocalizedStrings.getSparkSessionPointSummaryPointsUnit());
    }
    //endregion

    // region Lifecycle
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Initialize views that are defined in XML
        initViews();
    }
    // endregion

    // region API
    public void bind(SessionPointSummary item) {
        // Set controls with identified data
        iconView.setImageDrawable(item.getIcon());
        // The icon, title, count and points text all come from the item; the unit label is left as
        // it is.
        titleView.setText(item.getTitle());
        countView.setText(item.getCount());
        pointsView.setText(item.getPointsText());
    }
    // endregion

}
