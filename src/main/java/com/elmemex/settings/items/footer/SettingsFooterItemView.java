package com.elmemex.settings.items.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;

import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.SettingsFooterItemViewModel;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

public class SettingsFooterItemView extends LinearLayout {

    public TextView versionView;
    public TextView copyrightView;


    //region VIEW LIFECYCLE
    public SettingsFooterItemView(Context context) {
        super(context);

        inflateLayout();
        setupLayout();
        initViews();
    }

    public SettingsFooterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
        setupLayout();
    }
    //endregion

    //region HELPERS
    public final void inflateLayout() {
        inflate(getContext(), R.layout.settings_footer_item_view, this);
    }

    public final void setupLayout() {
        setBackgroundColor(ThemeColors.screenBackground);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final int hPadding = DensityUtils.dpToPx(10);
        // The footer gets 35dp of top padding against 20dp at the bottom, so it sits further from
        // the row above than from the end of the list.
        final int topPadding = DensityUtils.dpToPx(35);
        final int bottomPadding = DensityUtils.dpToPx(20);
        setPaddingRelative(hPadding, topPadding, hPadding, bottomPadding);
    }

    /**
     * Both lines share one color and the 13sp font; their text is the only per-item data, and
     * bindItem sets it later.
     */
    public final void initViews() {
        versionView = (TextView) findViewById(R.id.settings_footer_item_view_version);
        versionView.setTextColor(ThemeColors.secondaryTextColor());
        ViewExtensionsKt.applyFont(versionView, FontStyles.regularStyle(TextSize.SP_13));

        copyrightView = (TextView) findViewById(R.id.settings_footer_item_view_copyright);
        copyrightView.setTextColor(ThemeColors.secondaryTextColor());
        ViewExtensionsKt.applyFont(copyrightView, FontStyles.regularStyle(TextSize.SP_13));
    }
    //endregion

    //region PUBLIC METHODS
    public void bindItem(final SettingsFooterItemViewModel item) {

        versionView.setText(item.getVersionText());
        copyrightView.setText(item.getCopyrightText());
    }
    //endregion

    //region LAYOUT LIFECYCLE
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }
    //endregion
}
