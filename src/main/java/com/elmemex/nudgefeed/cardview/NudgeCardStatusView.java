package com.elmemex.nudgefeed.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;

import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.StatusModel;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

/**
 * Display the status of a card in the NudgfeFeed
 */
public class NudgeCardStatusView extends LinearLayout {

    public interface StatusObserver {
        void onDismissClicked();
    }

    public ImageView iconView;
    public ImageView dismissIconView;

    public TextView titleView;
    public TextView subtitleView;

    public StatusObserver observer;

    /**
     * Constructor
     * @param context       Context
     */
    public NudgeCardStatusView(Context context) {
        // Passing null attributes behaves the same as the one-argument LinearLayout constructor.
        super(context, null);
        initViews();
    }

    /**
     * Constructor
     * @param context       Context
     * @param attrs         Layout attributes
     */
    public NudgeCardStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflate this view
     */
    public final void initViews() {
        configureLayout();
        inflate(getContext(), R.layout.card_status_view, this);
        setBackgroundColor(ThemeColors.CARD_BACKGROUND);

        iconView = findViewById(R.id.card_status_icon);

        dismissIconView = findViewById(R.id.card_status_dismiss_icon);
        dismissIconView.setImageDrawable(IconDrawables.getDismissButton());
        // The dismiss icon stays hidden until bind receives a dismissible model.
        dismissIconView.setVisibility(View.GONE);

        titleView = findViewById(R.id.card_status_title);
        titleView.setTextColor(ThemeColors.getPrimaryTextColor());
        ViewExtensionsKt.applyFont(titleView, FontStyles.semiboldStyle(TextSize.SP_17));

        subtitleView = findViewById(R.id.card_status_subtitle);
        subtitleView.setTextColor(ThemeColors.getSecondaryTextColor());
        ViewExtensionsKt.applyFont(subtitleView, FontStyles.regularStyle(TextSize.SP_15));

        dismissIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss taps with no observer set are ignored.
                if (observer != null) {
                    observer.onDismissClicked();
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
        int statusPadding = DensityUtils.dpToPx(25);
        setPaddingRelative(statusPadding, statusPadding, statusPadding, statusPadding);
    }

    /**
     * Configure this view with the following status model
     * @param statusModel       Status model for which to configure this view with
     */
    public void bind(StatusModel statusModel) {
        // No null check is done here, so statusModel must not be null.
        iconView.setImageDrawable(statusModel.getIcon());
        titleView.setText(statusModel.getTitle());
        subtitleView.setText(statusModel.getSubtitle());
        setDismissible(statusModel.isDismissible());
    }

    /**
     * Set this view as dismissible
     * @param isDismissible         True if it should be dismissible
     */
    private void setDismissible(boolean isDismissible) {
        // Both branches set the visibility, so a view bound again never keeps the previous dismiss
        // state.
        if (isDismissible) {
            dismissIconView.setVisibility(View.VISIBLE);
        } else {
            dismissIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Set the observer for this StatusView
     * @param observer      StatusObserver
     */
    public void setObserver(StatusObserver observer) {
        this.observer = observer;
    }

}
