/*
 * Renders a question card with a header, a media preview, a label, a timestamp, linkified body
 * text, a confidentiality marker and the answer choices, and reports taps to one QuestionObserver.
 * It is built in two steps: inflateLayout, then initViews, which styles the children and wires
 * their listeners. The one-argument constructor runs both, while a view built from XML gets
 * initViews from onFinishInflate. bind fills every child from a QuestionModel and makes the card
 * clickable only when the question is not locked. Each listener reads observer when the event
 * happens and does nothing while it is null.
 */
package com.elmemex.nudgefeed.cardview.offer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;
import com.elmemex.common.view.SelectableTextView;
import com.elmemex.common.view.media.preview.MediaPreviewView;
import com.elmemex.nudgefeed.cardview.offer.answer.NudgeAnswersContainerView;
import com.elmemex.nudgefeed.cardview.offer.header.NudgeCardHeaderView;

import unnamed.AnswerSelectionListener;
import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.LocalizedStrings;
import unnamed.QuestionModel;
import unnamed.StringUtil;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.UnitValue;
import unnamed.ViewExtensionsKt;
import unnamed.WeblinkUtilsKt;

/**
 * Reponsible for display of questions
 */
public class NudgeCardQuestionView extends LinearLayout {

    /**
     * Callbacks to the owner of the card: onAnswerSelected carries the id passed up from the
     * answers container, and onLinkClicked carries the URL of the link tapped in the body.
     */
    public interface QuestionObserver {
        void onCardClicked();
        void onMediaClicked();
        void onAnswerSelected(String answerId);
        void onLinkClicked(String urlString);
    }

    public NudgeCardHeaderView headerView;
    public MediaPreviewView mediaView;
    public SelectableTextView labelView;
    public SelectableTextView timestampView;
    public SelectableTextView bodyView;
    public TextView confidentialLabelView;
    public NudgeAnswersContainerView answersContainerView;

    public QuestionObserver observer;

    /**
     * Constructor
     * @param context       Context
     */
    public NudgeCardQuestionView(Context context) {
        super(context);
        inflateLayout();
        initViews();
    }

    /**
     * Constructor
     * @param context       Context
     * @param attrs         Layout attributtes
     */
    public NudgeCardQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Here initViews is left to onFinishInflate, which runs once this view has been inflated
        // from XML.
        inflateLayout();
    }

    /**
     * Inflate this view
     */
    public final void inflateLayout() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        inflate(getContext(), R.layout.question_view, this);
    }

    /**
     * Configure the view
     */
    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        setFocusable(true);

        headerView = findViewById(R.id.question_view_title);

        mediaView = findViewById(R.id.question_media_view);
        mediaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (observer != null) {
                    observer.onMediaClicked();
                }
            }
        });

        labelView = findViewById(R.id.question_view_label_textview);
        ViewExtensionsKt.applyFont(labelView, FontStyles.semiboldStyle(TextSize.SP_21));
        labelView.setTextColor(ThemeColors.getPrimaryTextColor());
        labelView.setTextIsSelectable(true);

        timestampView = findViewById(R.id.question_view_timestamp_textview);
        ViewExtensionsKt.applyFont(timestampView, FontStyles.regularStyle(TextSize.SP_13));
        timestampView.setTextColor(ThemeColors.getSecondaryTextColor());
        timestampView.setTextIsSelectable(true);

        bodyView = findViewById(R.id.question_view_body);
        ViewExtensionsKt.applyFont(bodyView, FontStyles.regularStyle(TextSize.SP_15));
        bodyView.setTextColor(ThemeColors.getPrimaryTextColor());
        bodyView.setTextIsSelectable(true);

        confidentialLabelView = findViewById(R.id.question_view_confidential_label);
        ViewExtensionsKt.applyFont(confidentialLabelView, FontStyles.semiboldStyle(TextSize.SP_13));
        confidentialLabelView.setTextColor(ThemeColors.getSecondaryTextColor());
        confidentialLabelView.setText(LocalizedStrings.getNudgeFeedConfidentialLabel());
        Drawable lockIcon = IconDrawables.getLockIcon();
        // The lock icon is tinted the same secondary color as the label text.
        Drawable tintedLockIcon = ViewExtensionsKt.tintDrawableWithDefaultMode(lockIcon, ThemeColors.getSecondaryTextColor());
        tintedLockIcon.setBounds(0, 0, DensityUtils.dpToPx(9), DensityUtils.dpToPx(13));
        confidentialLabelView.setCompoundDrawablesWithIntrinsicBounds(tintedLockIcon, null, null, null);
        confidentialLabelView.setCompoundDrawablePadding(DensityUtils.dpToPx(5));

        answersContainerView = findViewById(R.id.question_view_answers_layout);

        // This goes through the overridden setOnClickListener below, so bodyView must already have
        // been found, which happens a few lines above.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After bind, isClickable is false for locked questions, so taps on a locked card
                // are not reported even if a click still reaches this listener.
                if (observer != null && isClickable()) {
                    observer.onCardClicked();
                }
            }
        });
    }

    /**
     * Initial this view with the following data
     * @param viewable      Question to intiialize this view with
     */
    public void bind(QuestionModel viewable) {
        mediaView.bindViewable(viewable);
        headerView.bind(viewable);

        // A null or empty label hides the view; the text is set anyway, so the hidden view holds
        // the null or empty value.
        int labelVisibility = StringUtil.isNullOrEmpty(viewable.getLabel()) ? View.GONE : View.VISIBLE;
        labelView.setVisibility(labelVisibility);
        labelView.setText(viewable.getLabel());

        int timestampVisibility = StringUtil.isNullOrEmpty(viewable.getTimestamp()) ? View.GONE : View.VISIBLE;
        timestampView.setVisibility(timestampVisibility);
        timestampView.setText(viewable.getTimestamp());

        bodyView.setText(viewable.getBody());
        // Links in the body report their URL to the observer instead of being handled here; the
        // callback returns UnitValue.INSTANCE because its type expects a value.
        WeblinkUtilsKt.linkifyWithClick(bodyView, url -> {
            if (observer != null) {
                observer.onLinkClicked(url);
            }
            return UnitValue.INSTANCE;
        });

        int confidentialVisibility = viewable.isConfidential() ? View.VISIBLE : View.GONE;
        confidentialLabelView.setVisibility(confidentialVisibility);

        // A new listener is set on each bind, before the container is bound, and it passes the
        // answer id to whichever observer is current at that moment.
        answersContainerView.setNudgeAnswerContainerObserver(new AnswerSelectionListener() {
            @Override
            public void onAnswerSelected(String answerId) {
                if (observer != null) {
                    observer.onAnswerSelected(answerId);
                }
            }
        });
        answersContainerView.bind(viewable);
        // Set last so the card's clickable state follows the latest model: a locked question makes
        // the card not clickable.
        setClickable(!viewable.isLocked());
    }

    /**
     * Ensure we inflate if this view has been linked in XML
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * This view has no overlapping content to render
     */
    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework draw this view straight into its parent when it has
        // partial alpha, without an offscreen buffer.
        return false;
    }

    /**
     * Set this view with the following view observer
     * @param observer          QuestionObserver
     */
    public void setObserver(QuestionObserver observer) {
        this.observer = observer;
    }

    /**
     * Set the click listener, also making the bodyView to respect the click listener
     * @param listener          ClickListener
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // bodyView gets the same listener, so a tap on the selectable body text still counts as a
        // tap on the card.
        bodyView.setTextIsSelectableWithClick(listener);
    }
}
