/*
 * Shows a score summary made of three tally numbers, left and right each under a localized title
 * and a larger centre value, plus an accent-tinted points icon, and reports a tap anywhere on it
 * to one observer. configureLayout inflates and styles the container, and initViews must then look
 * up and style the children before bind can write values. The code-created constructor calls
 * initViews straight away, while the XML constructor leaves it to onFinishInflate, which Android
 * calls only for views inflated from XML, so each path runs it once.
 */
package com.elmemex.nudgefeed.score;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;
import com.elmemex.common.view.TallyUpTextView;

import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.LocalizedStrings;
import unnamed.ScoreSummary;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

public class ScoreView extends LinearLayout {
    /**
     * Notified on any tap on the view; while null, taps do nothing.
     */
    public ClickObserver observer;

    /**
     * The three tally views stay null until initViews runs, so bind must not be called before
     * that.
     */
    public TallyUpTextView leftTallyView;
    public TallyUpTextView rightTallyView;
    public TallyUpTextView centerTallyView;

    /**
     * 뷰 클릭 처리를 위한 인터페이스 옵저버
     */
    public interface ClickObserver {
        void onViewClicked();
    }

    public ScoreView(Context context) {
        super(context);
        this.configureLayout();
        this.initViews();
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.configureLayout();
    }

    /**
     * 인플레이션이 끝나면 initViews()를 호출하여 하위 뷰를 초기화
     */
    @Override
    public void onFinishInflate() {
        // Called only for XML-inflated instances, which is why the attribute constructor skips
        // initViews.
        super.onFinishInflate();

        this.initViews();
    }

    public void setObserver(ClickObserver clickObserver) {
        this.observer =  clickObserver;
    }

    // 하위 뷰의 스타일과 텍스트를 설정하고 클릭 리스너 등록.
    public final void initViews() {
        final TextView leftTitleView = (TextView) findViewById(R.id.score_view_left_title_textview);
        leftTitleView.setTextColor(ThemeColors.primaryTextColor());
        ViewExtensionsKt.applyFont(leftTitleView, FontStyles.regularStyle(TextSize.SP_11));

        leftTitleView.setText(LocalizedStrings.getNudgeFeedScoresCampaignTitle());

        leftTallyView = (TallyUpTextView) findViewById(R.id.score_view_left_tallyup_textview);
        leftTallyView.setTextColor(ThemeColors.highlightTextColor());
        ViewExtensionsKt.applyFont(leftTallyView, FontStyles.boldStyle(TextSize.SP_15));

        final TextView rightTitleView = (TextView) findViewById(R.id.score_view_right_title_textview);
        rightTitleView.setTextColor(ThemeColors.primaryTextColor());
        ViewExtensionsKt.applyFont(rightTitleView, FontStyles.regularStyle(TextSize.SP_11));

        rightTitleView.setText(LocalizedStrings.getNudgeFeedScoresTotalTitle());

        rightTallyView = (TallyUpTextView) findViewById(R.id.score_view_right_tallyup_textview);
        rightTallyView.setTextColor(ThemeColors.highlightTextColor());
        ViewExtensionsKt.applyFont(rightTallyView, FontStyles.boldStyle(TextSize.SP_15));

        centerTallyView = (TallyUpTextView) findViewById(R.id.score_view_center_tallyup_textview);
        centerTallyView.setTextColor(ThemeColors.highlightTextColor());
        ViewExtensionsKt.applyFont(centerTallyView, FontStyles.boldStyle(TextSize.SP_21));

        // 포인트 아이콘 채색
        ImageView pointsIconView = (ImageView) findViewById(R.id.score_view_icon_imageview);
        // The shared points icon is tinted with the accent colour through a helper that uses its
        // default tint mode.
        Drawable pointsIcon = ViewExtensionsKt.tintDrawableWithDefaultMode(IconDrawables.getNudgePointsIcon(), ThemeColors.accentColor());

        pointsIconView.setImageDrawable(pointsIcon);

        // The listener sits on the whole view rather than on a single child, so a tap anywhere
        // forwards to notifyClicked.
        final ScoreView scoreView = this;
        setOnClickListener(v -> scoreView.notifyClicked(v));
    }

    /**
     * 레이아웃 인플레이션, 기본 속성 초기화, 배경색 설정
     */
    public final void configureLayout() {
        // Inflating into this attaches the layout's children directly beneath this view, which the
        // findViewById calls in initViews rely on.
        inflate(getContext(), R.layout.score_view, this);

        // 레이아웃 파라미터.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Full width and content height, with children stacked vertically.
        setOrientation(LinearLayout.VERTICAL);

        // 속성
        setBackgroundColor(ThemeColors.backgroundColor);
    }

    /**
     * With animate true the tally view counts up to the new value itself; otherwise the number is
     * written straight away, so 42 becomes the text "42".
     */
    public final void setValue(final TallyUpTextView view, final int newValue, final boolean animate) {
        if (animate) {
            view.animateTo(newValue);
        } else {
            view.setText(String.valueOf(newValue));
        }
    }

    public void bind(final ScoreSummary adapterItem) {
        // Left and right scores are always written without animation; only the centre score
        // animates, and only when the summary asks for it.
        setValue(leftTallyView, adapterItem.getLeftScore(), false);
        setValue(rightTallyView, adapterItem.getRightScore(), false);
        setValue(centerTallyView, adapterItem.getCenterScore(), adapterItem.isCenterAnimated());
    }

    private void notifyClicked(View view) {
        if (observer != null) {
            observer.onViewClicked();
        }
    }
}
