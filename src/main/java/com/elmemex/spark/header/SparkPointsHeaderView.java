package com.elmemex.spark.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;
import com.elmemex.common.view.TallyUpTextView;
import com.elmemex.spark.header.toast.ToastView;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.LocalizedStrings;
import unnamed.SparkPointsCounts;
import unnamed.SparkPointsToast;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ToastQueueItem;

import static unnamed.ViewExtensionsKt.applyFont;
import static unnamed.ViewExtensionsKt.tintDrawableWithDefaultMode;

/**
 * Spark points header view
 */
public class SparkPointsHeaderView extends LinearLayout {

    /** Layout references **/
    public LinearLayout container;
    public ToastView toastView;
    public TallyUpTextView leftCountView;
    public TallyUpTextView centerCountView;
    public TallyUpTextView rightCountView;

    /** Amount of time to show main content peek view before sliding back down **/
    private static final int PEEK_VIEW_DISPLAY_DURATION_MILLIS = 1500;

    /** Toast animation duration in milliseconds **/
    private static final int TOAST_ANIMATION_DURATION_MILLIS = 200;

    /** Whether header is animating to show new toast between count updates **/
    public boolean animating = false;

    /** Pending queue of toasts and their corresponding counts to display **/
    public Queue<ToastQueueItem<SparkPointsToast, SparkPointsCounts>> pendingToasts = new LinkedBlockingQueue<>();

    /** Basic listener interface to receive callbacks about header events **/
    public interface OnHeaderClickListener {
        void onHeaderClick();
    }

    /** The names the sessions tab and the sparks list give the listener. */
    public interface Observer extends OnHeaderClickListener {
    }

    public interface HeaderObserver extends OnHeaderClickListener {
    }

    /** Observer for header click events **/
    public SparkPointsHeaderView.OnHeaderClickListener observer;

    //region Constructor(s)
    public SparkPointsHeaderView(Context context) {
        super(context);

        // Views built in code get no XML pass, so the child references are looked up at once.
        inflateLayout();
        initViews();
    }

    public SparkPointsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When built from XML, initViews runs later from onFinishInflate instead of here.
        inflateLayout();
    }
    //endregion

    //region Internal
    public final void inflateLayout() {
        inflate(getContext(), R.layout.spark_points_header_view, this);

        // Ensure view takes up required space in the parent layout
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ThemeColors.backgroundColor);
    }

    public final void initViews() {
        container = findViewById(R.id.spark_points_header_container);
        toastView = findViewById(R.id.spark_points_header_toast_view);

        // Configure title views
        TextView leftTitleView = findViewById(R.id.spark_points_header_left_title_textview);
        leftTitleView.setTextColor(ThemeColors.primaryTextColor());
        applyFont(leftTitleView, FontStyles.regularStyle(TextSize.SP_11));
        leftTitleView.setText(LocalizedStrings.getNudgeFeedScoresCampaignTitle());

        leftCountView = findViewById(R.id.spark_points_header_left_tallyup_textview);
        leftCountView.setTextColor(ThemeColors.secondaryTextColor());
        applyFont(leftCountView, FontStyles.boldStyle(TextSize.SP_15));

        TextView rightTitleView = findViewById(R.id.spark_points_header_right_title_textview);
        rightTitleView.setTextColor(ThemeColors.primaryTextColor());
        applyFont(rightTitleView, FontStyles.regularStyle(TextSize.SP_11));
        rightTitleView.setText(LocalizedStrings.getNudgeFeedScoresTotalTitle());

        rightCountView = findViewById(R.id.spark_points_header_right_tallyup_textview);
        rightCountView.setTextColor(ThemeColors.secondaryTextColor());
        applyFont(rightCountView, FontStyles.boldStyle(TextSize.SP_15));

        centerCountView = findViewById(R.id.spark_points_header_center_tallyup_textview);
        centerCountView.setTextColor(ThemeColors.secondaryTextColor());
        applyFont(centerCountView, FontStyles.boldStyle(TextSize.SP_21));

        ImageView iconView = findViewById(R.id.spark_points_header_icon_imageview);
        iconView.setImageDrawable(tintDrawableWithDefaultMode(IconDrawables.getSparkIcon(), ThemeColors.iconColor()));

        // Forward header clicks to the observer
        OnClickListener onClickListener = this::notifyObserver;
        setOnClickListener(onClickListener);
    }

    /**
     * Clicks are ignored until an observer is set.
     */
    private void notifyObserver(View view) {
        if (observer != null) {
            observer.onHeaderClick();
        }
    }

    /**
     * With isTallyUp the view animates up to count; otherwise the number is shown at once as plain
     * text.
     */
    public final void setCount(TallyUpTextView countView, int count, boolean isTallyUp) {
        if (isTallyUp) {
            countView.tallyUpTo(count);
        } else {
            countView.setText(String.valueOf(count));
        }
    }

    /**
     * Builds a fresh slide-up, hold, slide-down sequence on each call.
     */
    private AnimatorSet getToastAnimation() {
        // Height is read when the animation is built; before the first layout it is 0, so only the
        // fades show. With a 48px header the content moves from 0 to -48 while the toast rises
        // from 48 to 0.
        int viewHeight = getHeight();
        Animator slideMainTextVertical = ObjectAnimator.ofFloat(container, "translationY", 0.0f, -viewHeight);
        Animator slideMainTextVerticalReset = ObjectAnimator.ofFloat(container, "translationY", -viewHeight, 0.0f);
        Animator slideMainTextAlpha = ObjectAnimator.ofFloat(container, "alpha", 0.0f, 1.0f);
        Animator slideMainTextAlphaReset = ObjectAnimator.ofFloat(container, "alpha", 1.0f, 0.0f);
        Animator slidePeekViewVertical = ObjectAnimator.ofFloat(toastView, "translationY", viewHeight, 0.0f);
        Animator slidePeekViewVerticalReset = ObjectAnimator.ofFloat(toastView, "translationY", 0.0f, viewHeight);
        Animator slidePeekViewAlpha = ObjectAnimator.ofFloat(toastView, "alpha", 0.0f, 1.0f);
        Animator slidePeekViewAlphaReset = ObjectAnimator.ofFloat(toastView, "alpha", 1.0f, 0.0f);

        // Slide up main content to show peek view
        AnimatorSet slideUpAnimation = new AnimatorSet();
        slideUpAnimation.setDuration(TOAST_ANIMATION_DURATION_MILLIS);
        // The content fades from 1 to 0 while the toast fades from 0 to 1.
        slideUpAnimation.play(slideMainTextVertical).with(slidePeekViewVertical).with(slideMainTextAlphaReset).with(slidePeekViewAlpha);

        // Slide back down to show main content again
        AnimatorSet slideDownAnimation = new AnimatorSet();
        slideDownAnimation.setDuration(TOAST_ANIMATION_DURATION_MILLIS);
        // The delay counts from the end of the slide up, so each toast takes about 200 + 1500 +
        // 200 = 1900 ms.
        slideDownAnimation.setStartDelay(PEEK_VIEW_DISPLAY_DURATION_MILLIS);
        slideDownAnimation.play(slideMainTextVerticalReset).with(slidePeekViewVerticalReset).with(slideMainTextAlpha).with(slidePeekViewAlphaReset);

        // Play animations in sequence
        AnimatorSet finalAnimation = new AnimatorSet();
        finalAnimation.play(slideUpAnimation).before(slideDownAnimation);

        return finalAnimation;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Initialize views that are defined in XML
        initViews();
    }
    //endregion

    // region API / Notify
    public void setObserver(OnHeaderClickListener listener) {
        observer = listener;
    }

    /**
     * Slides the toast in over the counts, holds it, slides back, then applies the counts.
     */
    public void showToast(final SparkPointsToast toast, final SparkPointsCounts counts) {
        // A null toast or null counts is dropped without queueing and without touching the counts.
        if (toast == null || counts == null) return;

        // While a toast is playing, new ones wait in arrival order together with their counts.
        if (animating) {
            pendingToasts.add(new ToastQueueItem<>(toast, counts));
            return;
        }

        // Compose animations for sliding to and from peek view
        AnimatorSet finalAnimation = getToastAnimation();

        // Animation listener
        finalAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Configure peek text view based on toast properties
                toastView.bindToast(toast);

                // Enable visibility flags before animation
                toastView.setVisibility(VISIBLE);
                // The busy flag is set by the listener, not by showToast itself.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Disable visibility flags after animation
                toastView.setVisibility(INVISIBLE);
                // Cleared before dequeuing so the recursive showToast plays the next item instead
                // of queueing it again.
                animating = false;

                // If any pending toasts, transition to next one instead of updating counts, this
                // will ensure animations run between all toast items
                if (!pendingToasts.isEmpty()) {
                    // Counts of toasts that are followed by another are never shown. If toasts A,
                    // B and C arrive together, only C's counts reach updateCounts.
                    ToastQueueItem<SparkPointsToast, SparkPointsCounts> queueItem = pendingToasts.remove();
                    showToast(queueItem.first, queueItem.second);
                } else {
                    // No more pending toasts, update the counts as usual
                    updateCounts(counts);
                }
            }
        });
        finalAnimation.start();
    }

    /** Shows the counts at once, without a toast. */
    public void bind(SparkPointsCounts counts) {
        updateCounts(counts);
    }

    /**
     * counts must be non-null. Left and right change at once; only the center may tally up, and
     * only when the counts ask for it.
     */
    public void updateCounts(SparkPointsCounts counts)  {
        // Update count text views
        setCount(leftCountView, counts.getLeftCount(), false);
        setCount(rightCountView, counts.getRightCount(), false);
        setCount(centerCountView, counts.getCenterCount(), counts.isCenterAnimated());
    }
    //endregion

}
