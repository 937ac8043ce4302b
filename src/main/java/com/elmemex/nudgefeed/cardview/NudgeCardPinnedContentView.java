/*
 * Shows a card with an optional title, body text and one button, styled from the theme and filled
 * from a PinnedContentModel. Each constructor runs initViews, which sets layout and padding,
 * inflates the card layout into this view and looks up the three children, so bind only works
 * after construction. bind writes all three texts, then shows or hides the whole card and each
 * child from the model's flags. A button tap goes to the observer set through setObserver, if
 * there is one.
 */
package com.elmemex.nudgefeed.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;
import com.elmemex.common.view.SelectableTextView;

import unnamed.ButtonStyles;
import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.PinnedContentModel;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

/**
 * Pinned content shown in the NudgeFeed
 */
public class NudgeCardPinnedContentView extends LinearLayout {

    public interface PinnedContentObserver {
        void onPinnedButtonClicked();
    }

    public SelectableTextView titleView;
    public SelectableTextView contentView;
    public TextView buttonView;

    /**
     * Read when the button is clicked, so it may be set or replaced after initViews; while it is
     * null, button taps are ignored.
     */
    public PinnedContentObserver observer;

    /**
     * Constructor
     * @param context       Context
     */
    public NudgeCardPinnedContentView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Constructor
     * @param context       Context
     * @param attrs         Layout attributes
     */
    public NudgeCardPinnedContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflate this view
     */
    public final void initViews() {
        // Orientation is set to vertical before the children are added, so title, body and button
        // stack top to bottom.
        configureLayout();
        inflate(getContext(), R.layout.card_pinned_content_view, this);
        setBackgroundColor(ThemeColors.CARD_BACKGROUND);

        titleView = findViewById(R.id.pinned_content_title_textview);
        titleView.setTextColor(ThemeColors.getPrimaryTextColor());
        ViewExtensionsKt.applyFont(titleView, FontStyles.regularStyle(TextSize.SP_17));
        titleView.setTextIsSelectable(true);

        contentView = findViewById(R.id.pinned_content_content_textview);
        contentView.setTextColor(ThemeColors.getSecondaryTextColor());
        ViewExtensionsKt.applyFont(contentView, FontStyles.regularStyle(TextSize.SP_15));
        contentView.setTextIsSelectable(true);

        buttonView = findViewById(R.id.pinned_content_button);
        ButtonStyles.applyPinnedButtonStyle(buttonView, ThemeColors.getAccentColor());
        // Text too long for the button is cut in the middle, so its start and end stay visible.
        buttonView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (observer != null) {
                    observer.onPinnedButtonClicked();
                }
            }
        });
    }

    /**
     * Configure the layout of this card view
     */
    public final void configureLayout() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        int pinnedContentPadding = DensityUtils.dpToPx(25);
        // The same 25 dp inset, converted to pixels, is used on all four sides; relative padding
        // swaps start and end in right-to-left layouts.
        setPaddingRelative(pinnedContentPadding, pinnedContentPadding, pinnedContentPadding, pinnedContentPadding);
    }

    /**
     * Initial this view with the following data
     * @param pinnedContent         Pinned content to initialize this view with
     */
    public void bind(PinnedContentModel pinnedContent) {
        if (pinnedContent == null) {
            // A null model leaves the view showing whatever was bound last, with its current
            // visibility.
            return;
        }

        int pinnedContentVisibility = pinnedContent.isVisible() ? View.VISIBLE : View.GONE;
        int titleVisibility = pinnedContent.hasTitle() ? View.VISIBLE : View.GONE;
        int contentVisibility = pinnedContent.hasContent() ? View.VISIBLE : View.GONE;
        int buttonVisibility = !pinnedContent.hasButton() ? View.GONE : View.VISIBLE;

        // Texts are set even for children that end up hidden, so a hidden child still holds the
        // model's value.
        titleView.setText(pinnedContent.getTitle());
        contentView.setText(pinnedContent.getContent());
        buttonView.setText(pinnedContent.getButtonText());

        // When the model is not visible the whole card is gone, whatever the flags for the
        // children say.
        setVisibility(pinnedContentVisibility);
        titleView.setVisibility(titleVisibility);
        contentView.setVisibility(contentVisibility);
        buttonView.setVisibility(buttonVisibility);
    }

    /**
     * Set the observer for this NudgeCardPinnedContentView
     * @param observer      PinnedContentObserver
     */
    public void setObserver(PinnedContentObserver observer) {
        this.observer = observer;
    }

}
