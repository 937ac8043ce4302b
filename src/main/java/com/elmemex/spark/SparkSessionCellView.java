/*
 * A list cell that shows a session's title, description, date, unread dot, points and
 * photo-sharing note, and can slide between its main content and a points summary panel. The
 * constructor inflates the layout and initViews finds and styles the children; bind then fills
 * them from a SparkSession each time the cell is reused. Taps on the title, description or top
 * container reach the observer as onCellClick, and link taps in the description as onLinkClick. A
 * tap on the bottom container, enabled only for sessions with points, flips the expanded flag,
 * runs the slide animation and reports onExpandedChanged. bind applies the stored state with a
 * zero-length animation, so a reused cell snaps to it.
 */
package com.elmemex.spark;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmemex.R;
import com.elmemex.common.view.SelectableTextView;
import com.elmemex.spark.points.SparkSessionPointsSummaryView;

import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.LocalizedStrings;
import unnamed.SparkSession;
import unnamed.StyledText;
import unnamed.TextAppearanceSpan2;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.UnitValue;
import unnamed.ViewExtensionsKt;
import unnamed.WeblinkUtilsKt;

public class SparkSessionCellView extends LinearLayout {
    public interface CellListener {
        void onLinkClick(String str);

        void onCellClick();

        void onExpandedChanged(boolean expanded);
    }

    public SelectableTextView nameLabel;

    public SelectableTextView contentLabel;

    public View unreadIndicator;

    /**
     * May be null; each tap handler checks it, and the bottom toggle does nothing at all while it
     * is unset.
     */
    public CellListener observer;

    public TextView dateLabel;

    public ImageView pointsIcon;

    public ImageView arrowImage;

    public TextView pointsLabel;

    public TextView photoSharingLabel;

    public LinearLayout bottomContainer;

    public RelativeLayout mainContainer;

    public LinearLayout bottomPointsGroup;

    public SparkSessionPointsSummaryView pointsSummaryView;

    /**
     * True while the points summary is shown; bind sets it from the session and toggleExpanded
     * flips it before the animation starts.
     */
    public boolean expanded = false;

    public SparkSessionCellView(Context context) {
        super(context);
        // Inflates spark_session_cell into this view itself, so initViews must run after this for
        // findViewById to find the children.
        inflate(getContext(), R.layout.spark_session_cell, this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        initViews();
    }

    // Forwards link taps in the content text to the observer.
    private UnitValue onContentLinkClick(String url) {
        CellListener cellListener = this.observer;
        if (cellListener != null) {
            cellListener.onLinkClick(url);
        }
        return UnitValue.INSTANCE;
    }

    public final void setBottomClickEnabled(boolean enabled) {
        // Drops any listener left from an earlier bind, so a reused cell for a session without
        // points stops reacting to taps.
        this.bottomContainer.setOnClickListener(null);
        if (enabled) {
            this.bottomContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no observer the tap is ignored, so neither the flag nor the panels
                    // change; toggleExpanded flips the flag first, so the callback gets the new
                    // value.
                    if (observer != null) {
                        toggleExpanded();
                        observer.onExpandedChanged(expanded);
                    }
                }
            });
        }
    }

    public TextView getSparkContentLabel() {
        return this.contentLabel;
    }

    public TextView getSparkDateLabel() {
        return this.dateLabel;
    }

    public TextView getSparkNameLabel() {
        return this.nameLabel;
    }

    /**
     * For example 7 and 10 give "7" in the highlight color followed by " / 10" in the muted color,
     * both bold at 21sp.
     */
    public final CharSequence formatPoints(int points, int maxPoints) {
        String string = String.valueOf(points);
        String string2 = String.valueOf(maxPoints);
        return buildPointsText(string, string2);
    }

    public final CharSequence buildPointsText(String currentPoints, String maxPoints) {
        return new StyledText(currentPoints, new TextAppearanceSpan2(FontStyles.boldStyle(TextSize.SP_21)), new ForegroundColorSpan(ThemeColors.getHighlightTextColor())).append(" / " + maxPoints, new TextAppearanceSpan2(FontStyles.boldStyle(TextSize.SP_21)), new ForegroundColorSpan(ThemeColors.mutedColor));
    }

    /**
     * animated false gives a zero-length run that jumps to the end state, end listener included.
     */
    public final void setExpandedAnimated(boolean expanded, boolean animated) {
        if (expanded) {
            expandAnimated(animated);
        } else {
            collapseAnimated(animated);
        }
    }

    public final void collapseAnimated(final boolean animated) {
        // 300 ms when animated, otherwise 0 so the set finishes at once.
        long duration = animated ? 300L : 0L;
        // Before layout getWidth is 0, so the slides move nothing and only the end listener's
        // visibility changes take effect.
        float width = getWidth();
        // The summary leaves to the left while the main content and arrow return from the right,
        // the reverse of expandAnimated.
        ObjectAnimator summaryOut = ObjectAnimator.ofFloat(this.pointsSummaryView, "translationX", 0.0f, -width);
        ObjectAnimator contentIn = ObjectAnimator.ofFloat(this.mainContainer, "translationX", width, 0.0f);
        ObjectAnimator arrowIn = ObjectAnimator.ofFloat(this.arrowImage, "translationX", width, 0.0f);
        float x = this.bottomPointsGroup.getX();
        ObjectAnimator footerBack = ObjectAnimator.ofFloat(this.bottomPointsGroup, "translationX", x, 0.0f);
        // Start and end sizes are equal, so the points text keeps its size.
        ObjectAnimator pointsTextSize = ObjectAnimator.ofFloat(this.pointsLabel, "textSize", FontStyles.boldStyle(TextSize.SP_21).getTextSize(), FontStyles.boldStyle(TextSize.SP_21).getTextSize());
        TextView textView = this.dateLabel;
        ObjectAnimator labelFadeIn = ObjectAnimator.ofFloat(textView, "alpha", 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Only an animated run makes both panels visible up front so both can be seen
                // sliding; otherwise visibility is left to the end listener.
                if (animated) {
                    pointsSummaryView.setVisibility(0);
                    mainContainer.setVisibility(0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // 4 is INVISIBLE and 0 is VISIBLE: at the end the summary is hidden and the main
                // content shown, animated or not.
                pointsSummaryView.setVisibility(4);
                mainContainer.setVisibility(0);
            }
        });
        // All six animators run together over the set's single duration.
        animatorSet.play(summaryOut).with(contentIn).with(arrowIn).with(labelFadeIn).with(pointsTextSize).with(footerBack);
        animatorSet.start();
    }

    /**
     * Also sets the tap handlers for the title, description and top container; the bottom
     * container's handler is set per session in bind.
     */
    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // -1 is opaque white as an ARGB int.
        setBackgroundColor(-1);
        this.nameLabel = (SelectableTextView) findViewById(R.id.spark_session_title_textview);
        ViewExtensionsKt.applyFont(this.nameLabel, FontStyles.boldStyle(TextSize.SP_17));
        this.nameLabel.setTextColor(ThemeColors.getPrimaryTextColor());
        // Plain taps on the title go to onCellClick, as for the description and the top container.
        this.nameLabel.setTextIsSelectableWithClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (observer != null) {
                    observer.onCellClick();
                }
            }
        });
        this.contentLabel = (SelectableTextView) findViewById(R.id.spark_session_content_textview);
        ViewExtensionsKt.applyFont(this.contentLabel, FontStyles.regularStyle(TextSize.SP_15));
        this.contentLabel.setTextColor(ThemeColors.getPrimaryTextColor());
        this.contentLabel.setTextIsSelectableWithClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (observer != null) {
                    observer.onCellClick();
                }
            }
        });
        this.photoSharingLabel = (TextView) findViewById(R.id.spark_session_photo_sharing_enabled_textview);
        ViewExtensionsKt.applyFont(this.photoSharingLabel, FontStyles.semiboldStyle(TextSize.SP_13));
        this.photoSharingLabel.setTextColor(ThemeColors.getPrimaryTextColor());
        this.photoSharingLabel.setText(LocalizedStrings.getSparkSessionPhotoSharingEnabled());
        // 27 by 23 dp converted to pixels; setCompoundDrawables uses the drawable's own bounds, so
        // they must be set first.
        int iconHeight = DensityUtils.dpToPx(23);
        int iconWidth = DensityUtils.dpToPx(27);
        Drawable sparkSessionPhotoSharingIcon = IconDrawables.getSparkSessionPhotoSharingIcon();
        sparkSessionPhotoSharingIcon.setBounds(0, 0, iconWidth, iconHeight);
        this.photoSharingLabel.setCompoundDrawables(sparkSessionPhotoSharingIcon, null, null, null);
        this.dateLabel = (TextView) findViewById(R.id.spark_session_date_textview);
        ViewExtensionsKt.applyFont(this.dateLabel, FontStyles.regularStyle(TextSize.SP_11));
        this.dateLabel.setTextColor(ThemeColors.getSecondaryTextColor());
        this.unreadIndicator = findViewById(R.id.spark_session_unread_indicator);
        ((GradientDrawable) this.unreadIndicator.getBackground()).setColor(ThemeColors.indicatorColor);
        this.pointsIcon = (ImageView) findViewById(R.id.spark_session_points_icon_imageview);
        Drawable tintedSparkIcon = ViewExtensionsKt.tintDrawableWithDefaultMode(IconDrawables.getSparkIcon(), ThemeColors.getAccentColor());
        this.pointsIcon.setImageDrawable(tintedSparkIcon);
        this.arrowImage = (ImageView) findViewById(R.id.spark_session_arrow_imageview);
        Drawable tintedArrowIcon = ViewExtensionsKt.tintDrawableWithDefaultMode(IconDrawables.getRightArrowIcon(), ThemeColors.mutedColor);
        this.arrowImage.setImageDrawable(tintedArrowIcon);
        this.pointsLabel = (TextView) findViewById(R.id.spark_session_points_textview);
        this.mainContainer = (RelativeLayout) findViewById(R.id.spark_session_main_container);
        this.pointsSummaryView = (SparkSessionPointsSummaryView) findViewById(R.id.spark_session_point_summary_view);
        ((RelativeLayout) findViewById(R.id.spark_session_top_container)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (observer != null) {
                    observer.onCellClick();
                }
            }
        });
        this.bottomContainer = (LinearLayout) findViewById(R.id.spark_session_bottom_container);
        this.bottomPointsGroup = (LinearLayout) findViewById(R.id.spark_session_bottom_points_group_container);
    }

    public final void expandAnimated(final boolean animated) {
        long duration = animated ? 300L : 0L;
        // This width sets both how far the panels slide and where the footer ends up.
        int width = getWidth();

        // 1) Slide the summary panel IN
        ObjectAnimator summaryIn = ObjectAnimator.ofFloat(
                pointsSummaryView, "translationX", -width, 0f);

        // 2) Slide the base/content panel OUT to the right (off-screen)
        ObjectAnimator contentOut = ObjectAnimator.ofFloat(
                mainContainer, "translationX", 0f, width);

        // 3) Slide the content arrow out as well
        ObjectAnimator arrowOut = ObjectAnimator.ofFloat(
                arrowImage, "translationX", 0f, width);

        // 4) Points footer slides into center
        int paddingHorz = bottomContainer.getPaddingLeft() + bottomContainer.getPaddingRight();
        // Centres the points group inside the bottom container's padding, e.g. width 1080, group
        // width 200 and padding 32 plus 32 give (1080 - 200 - 64) / 2 = 408 px.
        float footerTarget = (width - bottomPointsGroup.getWidth() - paddingHorz) / 2f;
        ObjectAnimator footerIn = ObjectAnimator.ofFloat(
                bottomPointsGroup, "translationX", 0f, footerTarget);

        // 5) Points text size (same start and end size)
        ObjectAnimator pointsTextSize = ObjectAnimator.ofFloat(
                pointsLabel,
                "textSize",
                FontStyles.boldStyle(TextSize.SP_21).getTextSize(),
                FontStyles.boldStyle(TextSize.SP_21).getTextSize()
        );

        // 6) Fade the date label out
        ObjectAnimator labelFadeOut = ObjectAnimator.ofFloat(
                dateLabel, "alpha", 1f, 0f);

        // Bundle & run
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // As in collapseAnimated, both panels are shown up front only when the slide is
                // visible.
                if (animated) {
                    pointsSummaryView.setVisibility(View.VISIBLE);
                    mainContainer.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the main content's space in the layout but stops drawing it,
                // leaving the summary on top.
                pointsSummaryView.setVisibility(View.VISIBLE);
                mainContainer.setVisibility(View.INVISIBLE);
            }
        });

        // All six animators start together and share the 300 ms or 0 ms duration.
        set.play(summaryIn)
                .with(contentOut)
                .with(arrowOut)
                .with(labelFadeOut)
                .with(footerIn)
                .with(pointsTextSize);

        set.start();
    }

    public final void toggleExpanded() {
        // Flipped before animating so the animation and the onExpandedChanged call that follows
        // both use the new value.
        this.expanded = !this.expanded;
        // always animate when you hit our toggle
        setExpandedAnimated(this.expanded, true);
    }

    /**
     * Cells are reused, so every visibility, the bottom click handler and the expanded state are
     * set on each bind, not only when a value is present.
     */
    public void bind(SparkSession sparkSession) {
        this.nameLabel.setText(sparkSession.getTitle());
        this.contentLabel.setText(sparkSession.getDescription());
        // Link handling is set again on each bind; tapped urls reach the observer through
        // onContentLinkClick.
        WeblinkUtilsKt.handleLinkClicks(this.contentLabel, url -> onContentLinkClick(url));
        this.dateLabel.setText(sparkSession.getDateText());
        // 0 is VISIBLE and 4 is INVISIBLE, so the dot keeps its space when the session is read.
        this.unreadIndicator.setVisibility(sparkSession.isUnread() ? 0 : 4);
        this.pointsLabel.setText(formatPoints(sparkSession.getPoints(), sparkSession.getMaxPoints()));
        setBottomClickEnabled(sparkSession.hasPoints());
        LinearLayout linearLayout = this.bottomPointsGroup;
        // INVISIBLE keeps the footer's height when there are no points, matching the disabled
        // bottom tap above.
        linearLayout.setVisibility(sparkSession.hasPoints() ? 0 : 4);
        this.pointsSummaryView.bindSummary(sparkSession.getPointsSummary());
        // A session without points never opens its summary, whatever its stored flag says.
        this.expanded = sparkSession.isPointsSummaryExpanded() && sparkSession.hasPoints();
        // Applied without animation so a rebound cell jumps straight to its state.
        setExpandedAnimated(this.expanded, false);
        TextView textView = this.photoSharingLabel;
        // 8 is GONE, which removes the label's space when photo sharing is off, unlike the
        // INVISIBLE used above.
        textView.setVisibility(sparkSession.isPhotoSharingEnabled() ? 0 : 8);
    }

    public void setObserver(CellListener listener) {
        this.observer = listener;
    }
}
