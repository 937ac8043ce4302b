package com.elmemex.nudgefeed;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.LocalizedStrings;
import unnamed.NudgeSegment;
import unnamed.NudgeSegmentObserver;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

/**
 * Responsible for display the two segments of NudgeFeedItem in a row
 */
public class NudgeFeedSegmentView extends LinearLayout {

    public TextView firstSegmentView;
    public TextView secondSegmentView;
    /**
     * This starts false, so the setFirstSegmentSelected call in initViews runs in full instead of
     * returning early. Initializing it to true would leave both segments unstyled.
     */
    public boolean firstSegmentSelected;

    public NudgeSegmentObserver segmentViewObserver;

    /**
     * Constructor
     * @param context       Activity context for which to add this view to
     */
    public NudgeFeedSegmentView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Constructor
     * @param context       Activity context for which to add this view to
     * @param attrs         Layout attributer (from XML)
     */
    public NudgeFeedSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflate this view
     */
    public final void initViews() {
        // Set up outer LinearLayout
        setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum of 2, with each segment at weight 1, gives each segment exactly half the
        // row.
        setWeightSum(2f);
        setBackgroundColor(ThemeColors.SEGMENT_BACKGROUND);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int layoutPadding = DensityUtils.dpToPx(12);
        layoutParams.setMargins(layoutPadding, layoutPadding, layoutPadding, DensityUtils.dpToPx(2));
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        // Set up individual TextViews
        firstSegmentView = new TextView(getContext());
        firstSegmentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFirstSegmentSelected();
            }
        });
        secondSegmentView = new TextView(getContext());
        secondSegmentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSecondSegmentSelected();
            }
        });
        List<TextView> segmentViews = new ArrayList<>(2);
        segmentViews.add(firstSegmentView);
        segmentViews.add(secondSegmentView);

        // Configure each segment view
        LayoutParams segmentLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        segmentLayoutParams.weight = 1f;
        int segmentLayoutPadding = DensityUtils.dpToPx(2);
        segmentLayoutParams.setMargins(segmentLayoutPadding, segmentLayoutPadding, segmentLayoutPadding, segmentLayoutPadding);
        // Start and end margins are set explicitly so right-to-left layouts get the same spacing.
        segmentLayoutParams.setMarginStart(segmentLayoutPadding);
        segmentLayoutParams.setMarginEnd(segmentLayoutPadding);
        int segmentTextSpacing = DensityUtils.dpToPx(8);
        for (TextView segmentView : segmentViews) {
            layoutParams.weight = 1f;
            segmentView.setPaddingRelative(segmentTextSpacing, segmentTextSpacing, segmentTextSpacing, segmentTextSpacing);
            // Both segments share this single LayoutParams instance, so any change to it affects
            // both.
            segmentView.setLayoutParams(segmentLayoutParams);
            segmentView.setGravity(Gravity.CENTER);
            ViewExtensionsKt.applyFont(segmentView, FontStyles.boldStyle(TextSize.SP_15));
            // The texts and the default selection below need both TextViews to exist already, so
            // they run after this loop.
            addView(segmentView);
        }

        // Default texts
        setDefaultTexts();

        // Default the selected segment to the first one
        setFirstSegmentSelected();
    }

    /**
     * Initialize the text in the segments, with respective counts
     * @param unreadNudgeFeedItems          Count shown in the first segment
     * @param completedNudgeFeedItems       Count shown in the second segment
     */
    public void setSegmentTexts(int unreadNudgeFeedItems, int completedNudgeFeedItems) {
        // This replaces the default texts set in initViews.
        String segmentText = LocalizedStrings.getNudgeFeedSegmentUnreadWithCount(unreadNudgeFeedItems);
        firstSegmentView.setText(segmentText);

        segmentText = LocalizedStrings.getNudgeFeedSegmentCompletedWithCount(completedNudgeFeedItems);
        secondSegmentView.setText(segmentText);
    }

    /**
     * Set the text in each of the two segments (without counts)
     */
    public void setDefaultTexts() {
        firstSegmentView.setText(LocalizedStrings.getNudgeFeedSegmentUnread());
        secondSegmentView.setText(LocalizedStrings.getNudgeFeedSegmentCompleted());
    }

    /**
     * Initialize this view with the following nudge segment details
     * @param nudgeSegment          NudgeSegment to bind
     */
    public void bindSegment(final NudgeSegment nudgeSegment) {
        // The texts are always updated. The selection methods below do nothing if the requested
        // segment is already selected, so rebinding the same selection does not notify the
        // observer.
        setSegmentTexts(nudgeSegment.getUnreadCount(),
                nudgeSegment.getCompletedCount());
        if (nudgeSegment.isFirstSegmentSelected()) {
            setFirstSegmentSelected();
        } else {
            setSecondSegmentSelected();
        }
    }

    /**
     * Set the appropriate highlights on the first segment, and selected callback
     */
    public void setFirstSegmentSelected() {
        // Only continue if the second segment is currently selected
        if (firstSegmentSelected) {
            // Re-selecting the current segment returns here, so the observer is never notified
            // twice for the same selection.
            return;
        }

        firstSegmentView.setTextColor(ThemeColors.getPrimaryTextColor());
        firstSegmentView.setBackgroundDrawable(IconDrawables.getRipple(Color.WHITE));
        secondSegmentView.setTextColor(ThemeColors.getSecondaryTextColor());
        secondSegmentView.setBackgroundColor(Color.TRANSPARENT);
        // The observer runs before the flag flips, so during the callback firstSegmentSelected
        // still holds the previous value. The call from initViews happens before any observer is
        // set, so construction never notifies.
        if (segmentViewObserver != null) {
            segmentViewObserver.onFirstSegmentSelected();
        }

        firstSegmentSelected = true;
        // The selected segment stops taking clicks, and only the other segment can change the
        // selection.
        firstSegmentView.setClickable(false);
        secondSegmentView.setClickable(true);
    }

    /**
     * Set the appropriate highlights on the second segment, and selected callback
     */
    public void setSecondSegmentSelected() {
        // Only continue if the first segment is currently selected
        if (!firstSegmentSelected) {
            return;
        }

        secondSegmentView.setTextColor(ThemeColors.getPrimaryTextColor());
        secondSegmentView.setBackgroundDrawable(IconDrawables.getRipple(Color.WHITE));
        firstSegmentView.setTextColor(ThemeColors.getSecondaryTextColor());
        firstSegmentView.setBackgroundColor(Color.TRANSPARENT);
        if (segmentViewObserver != null) {
            segmentViewObserver.onSecondSegmentSelected();
        }

        firstSegmentSelected = false;
        firstSegmentView.setClickable(true);
        secondSegmentView.setClickable(false);
    }

    /**
     * Set the view observer for the segment
     * @param observer         NudgeSegmentObserver
     */
    public void setSegmentViewObserver(NudgeSegmentObserver observer) {
        // Setting an observer does not replay the current selection to it.
        segmentViewObserver = observer;
    }

}
