/*
 * Builds a list-row view for a hierarchy group. The row has a title line, an optional active
 * count, an optional review count and a tinted right arrow. Construction inflates the row layout
 * into this LinearLayout, and then bindViews looks up the four children and styles them. A view
 * built in code runs bindViews from its constructor, while one inflated from XML gets it from
 * onFinishInflate. bindGroup must come after bindViews, because it writes into the child fields
 * that bindViews assigns.
 */
package com.elmemex.team.hierachy.row;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;

import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.HierarchyGroup;
import unnamed.IconDrawables;
import unnamed.LocalizedStrings;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

/**
 * A view of a hierarchy group row item.
 */
public class HierarchyGroupItemView extends LinearLayout {
    /**
     * These four child references stay null until bindViews assigns them.
     */
    public TextView addressView;
    public TextView activeView;
    public TextView reviewView;
    public ImageView arrowView;

    public HierarchyGroupItemView(Context context) {
        super(context);
        inflateLayout();
        bindViews();
    }

    /**
     * Used when the view is inflated from XML. bindViews is left to onFinishInflate, which the
     * framework calls once the XML children exist.
     */
    public HierarchyGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    /**
     * Inflate view from xml.
     */
    public final void inflateLayout() {
        inflate(getContext(), R.layout.hierarchy_group_item_view, this);
    }

    /**
     * Bind subviews.
     */
    public final void bindViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(ThemeColors.backgroundColor);

        // 30dp is converted to pixels for the device density and applied only at top and bottom,
        // with no side padding.
        int padding = DensityUtils.dpToPx(30);
        setPaddingRelative(0, padding, 0, padding);

        addressView = findViewById(R.id.hierarchy_group_address);
        activeView = findViewById(R.id.hierarchy_group_num_active);
        reviewView = findViewById(R.id.hierarchy_group_num_review);
        arrowView = findViewById(R.id.hierarchy_group_arrow);

        Drawable arrowDrawable = ViewExtensionsKt.tintWithDefaultMode(IconDrawables.getRightArrowIcon(), ThemeColors.iconTintColor);
        arrowView.setImageDrawable(arrowDrawable);

        // In the layout editor preview the method stops here, so the arrow tint is shown but the
        // text colors and fonts below are skipped.
        if (isInEditMode()) {
            return;
        }

        addressView.setTextColor(ThemeColors.primaryTextColor());
        ViewExtensionsKt.applyFont(addressView, FontStyles.regularStyle(TextSize.SP_21));

        activeView.setTextColor(ThemeColors.primaryTextColor());
        ViewExtensionsKt.applyFont(activeView, FontStyles.boldStyle(TextSize.SP_15));

        reviewView.setTextColor(ThemeColors.textSecondaryColor);
        ViewExtensionsKt.applyFont(reviewView, FontStyles.boldStyle(TextSize.SP_15));
    }

    /**
     * Method called to display the content of a hierarchy group.
     *
     * @param group The group object which contains the values to display
     */
    public void bindGroup(HierarchyGroup group) {
        addressView.setText(group.getTitle());

        // For active count.
        Integer numActive = group.getActiveCount();
        // The null check comes before the comparison, so a missing count is never unboxed. A null
        // or zero count hides the view with GONE, which also frees its space. A count of 3 shows
        // the view with the localized active text for 3.
        if (numActive != null && numActive >= 1) {
            activeView.setVisibility(VISIBLE);
            activeView.setText(LocalizedStrings.getUserVetGroupItemActiveTitle(numActive));
        } else {
            activeView.setVisibility(GONE);
        }

        // For review count.
        Integer numReview = group.getReviewCount();
        // The review count follows the same rule, independently of the active count. A group with
        // 0 active and 2 review shows only the review line.
        if (numReview != null && numReview >= 1) {
            reviewView.setVisibility(VISIBLE);
            reviewView.setText(LocalizedStrings.getUserVetGroupItemReviewTitle(numReview));
        } else {
            reviewView.setVisibility(GONE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }
}
