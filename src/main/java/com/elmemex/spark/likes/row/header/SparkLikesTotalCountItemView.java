/*
 * Shows a total likes count with a tinted like icon, a header and a subheader. Each constructor
 * inflates the layout into this view and then sets vertical orientation, full width and top and
 * bottom padding. bindViews then looks up the child views and styles them. The code constructor
 * calls it directly, while the XML path gets it from onFinishInflate. bind fills the texts and
 * must run after bindViews, or the view fields are still null.
 */
package com.elmemex.spark.likes.row.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elmemex.R;
import com.elmemex.common.view.SelectableTextView;

import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.LocalizedStrings;
import unnamed.SparkLikesTotal;
import unnamed.TextSize;
import unnamed.ThemeColors;

import static unnamed.ViewExtensionsKt.applyFont;
import static unnamed.ViewExtensionsKt.tintDrawableWithDefaultMode;

/**
 * Spark Likes Total Count Item view
 */
public class SparkLikesTotalCountItemView extends LinearLayout {

    /** Layout references **/
    public ImageView likeIcon;
    public SelectableTextView countView;
    public SelectableTextView headerView;
    public SelectableTextView subHeaderView;

    //region Constructor(s)
    public SparkLikesTotalCountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // bindViews is left out here on purpose: a view built from XML gets it from
        // onFinishInflate.
        inflateLayout();
        configureLayout();
    }

    public SparkLikesTotalCountItemView(Context context) {
        super(context);

        inflateLayout();
        configureLayout();
        // Called here because a view created with new does not get the onFinishInflate callback.
        bindViews();
    }
    //endregion

    //region Internal
    public final void inflateLayout() {
        inflate(getContext(), R.layout.spark_likes_total_count_item_view, this);
    }

    public final void configureLayout() {
        // Ensure view takes up the required space in the parent layout
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 26dp is converted to pixels for the screen density and used for top and bottom. Start
        // and end padding stay zero, and the relative form makes them follow the layout direction.
        final int verticalPaddingPx = DensityUtils.dpToPx(26);
        setPaddingRelative(0, verticalPaddingPx, 0, verticalPaddingPx);
    }

    public final void bindViews() {
        setBackgroundColor(ThemeColors.backgroundColor);

        likeIcon = findViewById(R.id.spark_likes_total_count_item_view_like_icon);
        likeIcon.setImageDrawable(tintDrawableWithDefaultMode(IconDrawables.getChatLikeSelectedIcon(), ThemeColors.secondaryTextColor()));

        // Configure count view
        countView = findViewById(R.id.spark_likes_total_count_item_view_count);
        applyFont(countView, FontStyles.semiboldStyle(TextSize.SP_21));
        countView.setTextColor(ThemeColors.primaryTextColor());
        // Making the text selectable lets the user select and copy the count; the header and
        // subheader below do the same.
        countView.setTextIsSelectable(true);

        // Configure header view
        headerView = findViewById(R.id.spark_likes_total_count_item_view_header);
        applyFont(headerView, FontStyles.semiboldStyle(TextSize.SP_17));
        headerView.setTextColor(ThemeColors.primaryTextColor());
        headerView.setTextIsSelectable(true);

        // Configure subheader view
        subHeaderView = findViewById(R.id.spark_likes_total_count_item_view_sub_header);
        applyFont(subHeaderView, FontStyles.regularStyle(TextSize.SP_13));
        subHeaderView.setTextColor(ThemeColors.tertiaryTextColor());
        subHeaderView.setTextIsSelectable(true);
    }
    //endregion

    //region Lifecycle
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Initialize views that are defined in XML
        bindViews();
    }
    //endregion

    //region API / Notify
    public void bind(SparkLikesTotal likesTotal) {
        // Only the count comes from likesTotal. The header and subheader always show the same
        // localized strings, whatever data is passed.
        countView.setText(likesTotal.getCountText());
        headerView.setText(LocalizedStrings.getSparkLikesTitle());
        subHeaderView.setText(LocalizedStrings.getSparkLikesMessage());
    }
    //endregion
}
