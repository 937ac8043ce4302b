/*
 * Draws an empty, full-width, 60dp-tall band in the screen background color that separates groups
 * of settings rows; both constructors apply the same styling, and it has no content or binding.
 */
package com.elmemex.settings.items.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import unnamed.DensityUtils;
import unnamed.ThemeColors;

public class SettingsDividerItemView extends LinearLayout {

    //region VIEW LIFECYCLE
    public SettingsDividerItemView(Context context) {
        super(context);

        setupLayout();
    }

    public SettingsDividerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupLayout();
    }
    //endregion

    //region HELPERS
    public final void setupLayout() {
        setBackgroundColor(ThemeColors.screenBackground);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // dpToPx converts the fixed 60dp, so the gap keeps the same physical size at any screen
        // density.
        int height = DensityUtils.dpToPx(60);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
    //endregion
}
