/*
 * Renders a reminder card with a header, a media preview, a label, a timestamp, linkified body
 * text and a read button, and reports taps to one ReminderObserver. As in the question card, the
 * one-argument constructor inflates and then runs initViews, while a view built from XML gets
 * initViews from onFinishInflate. bind fills the children from a ReminderModel and switches
 * between two states. A locked reminder shows an enabled read button and ignores card taps; an
 * unlocked one hides the button and takes card taps. Listeners check observer when the event
 * happens and skip the call while it is null.
 */
package com.elmemex.nudgefeed.cardview.offer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;
import com.elmemex.common.view.SelectableTextView;
import com.elmemex.common.view.media.preview.MediaPreviewView;
import com.elmemex.nudgefeed.cardview.offer.header.NudgeCardHeaderView;

import unnamed.ButtonStyles;
import unnamed.FontStyles;
import unnamed.ReminderModel;
import unnamed.StringUtil;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.UnitValue;
import unnamed.ViewExtensionsKt;
import unnamed.WeblinkUtilsKt;

/**
 * Display a reminder in the NudgeFeed
 */
public class NudgeCardReminderView extends LinearLayout {

    public interface ReminderObserver {
        void onCardClicked();
        void onMediaClicked();
        void onReadClicked();
        void onLinkClicked(String urlString);
    }

    public NudgeCardHeaderView headerView;
    public MediaPreviewView mediaView;
    public SelectableTextView labelView;
    public SelectableTextView timestampView;
    public SelectableTextView bodyView;
    public TextView readButton;

    public ReminderObserver observer;

    /**
     * Constructor
     * @param context       Context
     */
    public NudgeCardReminderView(Context context) {
        super(context);
        inflateLayout();
        initViews();
    }

    /**
     * Constructor
     * @param context       Context
     * @param attrs         Layout attributess
     */
    public NudgeCardReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When this view comes from XML, initViews runs later from onFinishInflate.
        inflateLayout();
    }

    /**
     * Inflate this view
     */
    public final void inflateLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.reminder_view, this);
    }

    /**
     * Bind view data and configure the view
     */
    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setFocusable(true);
        setBackgroundColor(Color.WHITE);

        headerView = findViewById(R.id.reminder_title_view);

        mediaView = findViewById(R.id.reminder_media_view);
        mediaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (observer != null) {
                    observer.onMediaClicked();
                }
            }
        });

        labelView = findViewById(R.id.reminder_view_label_textview);
        ViewExtensionsKt.applyFont(labelView, FontStyles.semiboldStyle(TextSize.SP_21));
        labelView.setTextColor(ThemeColors.getPrimaryTextColor());
        // A tap on the label is passed on as a tap on the whole card through performClick, which
        // runs the card listener below.
        labelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NudgeCardReminderView.this.performClick();
            }
        });

        timestampView = findViewById(R.id.reminder_view_timestamp_textview);
        ViewExtensionsKt.applyFont(timestampView, FontStyles.regularStyle(TextSize.SP_13));
        timestampView.setTextColor(ThemeColors.getSecondaryTextColor());
        // The timestamp is selectable while the label is not; both pass their taps on to the card.
        timestampView.setTextIsSelectable(true);
        timestampView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NudgeCardReminderView.this.performClick();
            }
        });

        bodyView = findViewById(R.id.reminder_body);
        ViewExtensionsKt.applyFont(bodyView, FontStyles.regularStyle(TextSize.SP_15));
        bodyView.setTextColor(ThemeColors.getPrimaryTextColor());
        bodyView.setTextIsSelectable(true);

        readButton = findViewById(R.id.reminder_read_button);
        ButtonStyles.applyReadButtonStyle(readButton, ThemeColors.getAccentColor());
        // With no line limit, long button text wraps instead of being cut.
        readButton.setMaxLines(Integer.MAX_VALUE);
        readButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (observer != null) {
                    observer.onReadClicked();
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A performClick from the label or timestamp runs this listener even when the card
                // is not clickable, so isClickable is checked to ignore taps on locked reminders.
                if (observer != null && isClickable()) {
                    observer.onCardClicked();
                }
            }
        });
    }

    /**
     * Initialize this view with the following data
     * @param viewable          Reminder to initialize this view with
     */
    public void bind(ReminderModel viewable) {
        headerView.bind(viewable);
        mediaView.bindViewable(viewable);
        bodyView.setText(viewable.getBody());

        // Link taps report the URL to the observer; the callback returns UnitValue.INSTANCE
        // because its type expects a value.
        WeblinkUtilsKt.linkifyWithClick(bodyView, url -> {
            if (observer != null) {
                observer.onLinkClicked(url);
            }
            return UnitValue.INSTANCE;
        });

        // A null or empty label or timestamp hides that view, and its text is set anyway.
        int labelVisibility = StringUtil.isNullOrEmpty(viewable.getLabel()) ? View.GONE : View.VISIBLE;
        labelView.setVisibility(labelVisibility);
        labelView.setText(viewable.getLabel());

        int timestampVisibility = StringUtil.isNullOrEmpty(viewable.getTimestamp()) ? View.GONE : View.VISIBLE;
        timestampView.setVisibility(timestampVisibility);
        timestampView.setText(viewable.getTimestamp());

        // Each bind rewrites the whole state, so a view reused first for a locked and then for an
        // unlocked reminder ends up with the button hidden and disabled and the card clickable
        // again.
        if (viewable.isLocked()) {
            setClickable(false);
            readButton.setVisibility(View.VISIBLE);
            readButton.setEnabled(true);
            readButton.setClickable(true);
            // The model's color replaces the accent color applied in initViews.
            ButtonStyles.applyReadButtonStyle(readButton, viewable.getReadButtonColor());
            readButton.setText(viewable.getReadButtonText());
            readButton.setMaxLines(Integer.MAX_VALUE);
        } else {
            setClickable(true);
            readButton.setVisibility(View.GONE);
            readButton.setEnabled(false);
            readButton.setClickable(false);
            readButton.setMaxLines(Integer.MAX_VALUE);
        }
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
        // Returning false lets the framework skip an offscreen buffer when this view is drawn with
        // partial alpha.
        return false;
    }

    /**
     * Set this view with the following view observer
     * @param observer          ReminderObserver
     */
    public void setObserver(ReminderObserver observer) {
        this.observer = observer;
    }

    /**
     * Set the click listener and the body view should also respect the click listener
     * @param listener          ClickListener to set
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // The body gets the same listener, so tapping the selectable body text counts as a card
        // tap; bodyView must be found before this is called, which initViews does before setting
        // the card listener.
        bodyView.setTextIsSelectableWithClick(listener);
    }
}
