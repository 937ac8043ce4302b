/*
 * Shows a card header row: a bold title with an optional tinted leading icon, next to a
 * pill-shaped points count. bind pushes the row's icon, title, points visibility, count and
 * enabled-dependent point style into the child views. These views are looked up in initViews,
 * which both constructors call, so bind can rely on them.
 */
package com.elmemex.nudgefeed.cardview.offer.header;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;

import unnamed.DrawableUtils;
import unnamed.FontStyles;
import unnamed.RowContent;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

/**
 * 넛지 카드의 제목과 포인트 값을 보여주는 뷰
 */
public class NudgeCardHeaderView extends LinearLayout {
    public TextView titleView;
    public NudgeCountView pointsView;

    public NudgeCardHeaderView(Context context) {
        super(context);
        this.initViews();
    }

    public NudgeCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void setHeaderIcon(final Drawable headerIcon) {
        // A null icon clears every compound drawable, so a rebound header never keeps the icon
        // from a previous row.
        if (headerIcon == null) {
            titleView.setCompoundDrawables(null, null, null, null);
        } else {
            // The icon is wrapped and tinted with the primary text colour before it is placed left
            // of the title; the intrinsic-bounds setter sizes it from the drawable itself.
            Drawable wrappedHeaderIcon = DrawableUtils.wrap(headerIcon);
            DrawableUtils.setTint(wrappedHeaderIcon, ThemeColors.primaryTextColor());

            titleView.setCompoundDrawablesWithIntrinsicBounds(wrappedHeaderIcon, null, null, null);
        }
    }

    // 로컬 컨텍스트에 레이아웃을 로드하고 가로 레이아웃 구성.
    public final void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(generateDefaultLayoutParams());
        setGravity(Gravity.CENTER);

        inflate(getContext(), R.layout.card_header_layout, this);

        titleView = (TextView) findViewById(R.id.card_header_textview);
        ViewExtensionsKt.applyFont(titleView, FontStyles.boldStyle(TextSize.SP_15));

        pointsView = (NudgeCountView) findViewById(R.id.card_header_points_view);
    }

    // 제목, 아이콘 및 포인트 정보를 바인딩
    public void bind(final RowContent headerItem) {
        setHeaderIcon(headerItem.getIcon());

        titleView.setText(headerItem.getHeaderTitle());
        titleView.setTextColor(ThemeColors.primaryTextColor());

        // Hidden points use GONE so the title can take the freed width; the count and style are
        // still updated either way.
        int showPoints = headerItem.isPointsVisible() ? View.VISIBLE : View.GONE;
        pointsView.setVisibility(showPoints);

        // setCount caps the shown value at "999+", and setPointStyle picks the filled or the
        // outlined look from the enabled flag.
        pointsView.setCount(headerItem.getPointCount());
        pointsView.setPointStyle(headerItem.isEnabled(), headerItem.getPointColor());
    }
}
