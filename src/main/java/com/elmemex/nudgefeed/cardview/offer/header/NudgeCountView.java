/*
 * Draws a compact rounded badge that holds a points count, in one of two looks: a pill filled with
 * a caller-given colour when enabled, or a transparent pill outlined in the secondary text colour
 * otherwise. Setup runs through inflateLayout, which inflates the badge layout and then calls
 * initViews to build the default background and look up the count text. setPointStyle switches
 * between the two looks, and setCount formats the number.
 */
package com.elmemex.nudgefeed.cardview.offer.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;

import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

// 넛지 포인트 값을 배경과 함께 보여주는 뷰
public class NudgeCountView extends LinearLayout {
    /**
     * Kept as a field so the filled style can recolour it in place; initViews and setAnsweredStyle
     * each assign it and install it as the view background together, so changes to it show on
     * screen.
     */
    public GradientDrawable background;
    public TextView countText;

    public NudgeCountView(Context context) {
        super(context);

        inflateLayout();
        initViews();
    }

    public NudgeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
    }

    // 레이아웃 속성, 여백, 배경 및 텍스트 스타일 설정
    public final void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(generateDefaultLayoutParams());
        setGravity(Gravity.CENTER);

        // 5 dp top and bottom and 10 dp start and end, with a 45 dp minimum width, so a one-digit
        // count such as 7 still sits in a pill at least 45 dp wide.
        int verticalPadding = DensityUtils.dpToPx(5);
        int horizontalPadding = DensityUtils.dpToPx(10);
        setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setMinimumWidth(DensityUtils.dpToPx(45));

        // 배경 생성
        background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(ThemeColors.backgroundColor);
        background.setCornerRadius(DensityUtils.dpToPx(14));

        setBackground(background);

        // 보기 할당
        countText = (TextView) findViewById(R.id.nudge_count_text);
        ViewExtensionsKt.applyFont(countText, FontStyles.boldStyle(TextSize.SP_15));
    }

    public final void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.nudge_count_view, this);

        initViews();
    }

    public final void setAnsweredStyle() {
        final int textColor = ThemeColors.secondaryTextColor();
        countText.setTextColor(textColor);

        final int strokeWidth = DensityUtils.dpToPx(2);

        // A fresh drawable replaces the shared one: a 2 dp stroke in the secondary text colour
        // around a transparent fill, with the same 14 dp corners.
        background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setStroke(strokeWidth, textColor);
        background.setColor(Color.TRANSPARENT);
        background.setCornerRadius(DensityUtils.dpToPx(14));

        setBackground(background);
    }

    private void setUnansweredStyle(int textColor) {
        // Zero stroke width removes any outline left by the answered style, because this method
        // reuses whichever drawable the field currently holds.
        background.setStroke(0, Color.WHITE);
        background.setColor(textColor);

        // The text colour is derived from the fill colour so that the count contrasts with it.
        countText.setTextColor(ThemeColors.contrastTextColor(textColor));
    }

    public void setCount(int count) {
        // Counts above 999 are capped: 1200 shows "999+", while 999 and negative values print as
        // they are.
        final String countString = count > 999 ? "999+" : String.valueOf(count);
        countText.setText(countString);
    }

    public void setPointStyle(boolean isEnabled, int textColor) {
        if (isEnabled) {
            setUnansweredStyle(textColor);
        } else {
            setAnsweredStyle();
        }
    }
}
