/*
 * Builds one tappable settings row: a horizontally centered, padded row on the content background
 * whose title text is themed at setup and later filled from a SettingsButtonItemViewModel.
 * Construction inflates the layout, applies row styling, then looks up the title. The code
 * constructor does that lookup directly, while the attribute constructor leaves it to
 * onFinishInflate. bindItem needs the title to have been found first, and it replaces the color
 * set at init with the item's own color, again with a pressed variant.
 */
package com.elmemex.settings.items.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;

import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.SettingsButtonItemViewModel;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

public class SettingsButtonItemView extends LinearLayout {

    public TextView title;


    //region VIEW LIFECYCLE
    public SettingsButtonItemView(Context context) {
        super(context);

        inflateLayout();
        setupLayout();
        initTitleView();
    }

    public SettingsButtonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
        setupLayout();
    }
    //endregion

    //region HELPERS
    // Pressed state uses an adjusted variant of the text color
    public final ColorStateList buildTextColorList(final int textColor) {
        final int pressedTextColor = ThemeColors.adjustColor(textColor, 0.5);

        // ColorStateList returns the color of the first spec that matches the current state. The
        // pressed spec must come before the empty spec, which matches every state, or the pressed
        // color would never show. For state {pressed} the result is pressedTextColor; for any
        // other state it is textColor.
        final ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{pressedTextColor, textColor});

        return colorStateList;
    }

    public final void inflateLayout() {
        inflate(getContext(), R.layout.settings_button_item_view, this);
    }

    public final void setupLayout() {
        setBackgroundColor(ThemeColors.contentBackground);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final int hPadding = DensityUtils.dpToPx(10);
        final int vPadding = DensityUtils.dpToPx(10);
        setPaddingRelative(hPadding, vPadding, hPadding, vPadding);
    }

    public final void initTitleView() {
        title = (TextView) findViewById(R.id.settings_button_item_view_title);
        title.setTextColor(buildTextColorList(ThemeColors.primaryTextColor()));
        ViewExtensionsKt.applyFont(title, FontStyles.regularStyle(TextSize.SP_17));
    }
    //endregion

    //region PUBLIC METHODS
    public void bindItem(final SettingsButtonItemViewModel item) {

        title.setText(item.getTitle());
        title.setTextColor(buildTextColorList(item.getTitleColor()));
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
