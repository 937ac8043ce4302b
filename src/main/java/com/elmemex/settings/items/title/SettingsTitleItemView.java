/*
 * Renders a section heading in the settings list: a start-aligned, 15sp label in the secondary
 * text color whose text comes from a SettingsTitleItemViewModel and is shown in upper case.
 * Construction inflates the layout and applies styling. The code constructor looks up the title
 * view directly, and for the attribute constructor onFinishInflate does it.
 */
package com.elmemex.settings.items.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;

import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.SettingsTitleItemViewModel;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

public class SettingsTitleItemView extends LinearLayout {

    public TextView titleView;


    //region VIEW LIFECYCLE
    public SettingsTitleItemView(Context context) {
        super(context);

        inflateLayout();
        setupLayout();
        initTitleView();
    }

    public SettingsTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
        setupLayout();
    }
    //endregion

    //region HELPERS
    public final void inflateLayout() {
        inflate(getContext(), R.layout.settings_title_item_view, this);
    }

    public final void setupLayout() {
        setBackgroundColor(ThemeColors.screenBackground);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.START);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final int hPadding = DensityUtils.dpToPx(10);
        // 15dp above and 5dp below keep the heading closer to the rows it introduces than to the
        // section before it.
        final int topPadding = DensityUtils.dpToPx(15);
        final int bottomPadding = DensityUtils.dpToPx(5);
        setPaddingRelative(hPadding, topPadding, hPadding, bottomPadding);
    }

    public final void initTitleView() {
        titleView = (TextView) findViewById(R.id.settings_title_item_view_title);
        titleView.setTextColor(ThemeColors.secondaryTextColor());
        ViewExtensionsKt.applyFont(titleView, FontStyles.regularStyle(TextSize.SP_15));
    }
    //endregion

    //region PUBLIC METHODS
    public void bindItem(final SettingsTitleItemViewModel item) {

        // toUpperCase without an argument uses the default locale, so the casing follows the
        // device's language settings; a null title throws here.
        titleView.setText(item.getTitle().toUpperCase());
    }
    //endregion

    //region LAYOUT LIFECYCLE
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        initTitleView();
    }
    //endregion
}
