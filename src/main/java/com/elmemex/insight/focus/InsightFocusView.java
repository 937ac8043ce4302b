/*
 * Shows an insight's title, message and an optional update button. A constructor inflates the XML
 * layout into this view. bindViews then looks up and styles the child views and routes button
 * clicks to the observer. bind fills the texts from an InsightFocusModel. bind needs the view
 * fields, and only bindViews assigns them, so bind must come after binding.
 */
package com.elmemex.insight.focus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elmemex.R;

import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.InsightFocusModel;
import unnamed.InsightObserver;
import unnamed.LocalizedStrings;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

public class InsightFocusView extends ConstraintLayout {
    /**
     * May be null; a button click with no observer set does nothing.
     */
    public InsightObserver observer;

    public TextView titleView;
    public TextView messageView;
    public TextView buttonView;

    public InsightFocusView(Context context) {
        super(context);

        // A view built in code never receives onFinishInflate, so the children are bound right
        // after inflating.
        inflateLayout();
        bindViews();
    }

    @SuppressWarnings("unused")
    public InsightFocusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // When the view is created from XML, binding is left to onFinishInflate, which runs once
        // inflation is done.
        inflateLayout();
    }

    /**
     * Listener.
     */

    public void setObserver(InsightObserver listener) {
        this.observer = listener;
    }

    /**
     * Layout.
     */

    @Override
    public void onFinishInflate () {
        super.onFinishInflate();

        bindViews();
    }

    public final void inflateLayout() {
        // Inflate the layout into this view.
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        // Passing this as the root attaches the inflated children to this layout. The params above
        // make it match the parent's width and wrap its content's height.
        View.inflate(getContext(), R.layout.insight_focus_view,  this);
    }

    /**
     * Appearance.
     */

    public final void bindViews () {
        this.setBackgroundColor(ThemeColors.backgroundColor);

        titleView = findViewById(R.id.insight_focus_title_textview);
        ViewExtensionsKt.applyFont(titleView, FontStyles.semiboldStyle(TextSize.SP_15));
        titleView.setTextColor(ThemeColors.primaryTextColor());
        titleView.setTextIsSelectable(true);

        messageView = findViewById(R.id.insight_focus_message_textview);
        ViewExtensionsKt.applyFont(messageView, FontStyles.regularStyle(TextSize.SP_15));
        messageView.setTextColor(ThemeColors.primaryTextColor());
        messageView.setTextIsSelectable(true);

        buttonView = findViewById(R.id.insight_focus_button_textview);
        Drawable drawable = IconDrawables.getBroadcastIcon();
        buttonView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        ViewExtensionsKt.applyFont(buttonView, FontStyles.semiboldStyle(TextSize.SP_15));
        // The button label is fixed here; bind only toggles whether the button is shown.
        buttonView.setText(LocalizedStrings.getInsightDetailUpdateButtonTitle());

        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (observer != null) {
                    observer.onButtonClick();
                }
            }
        });
    }

    public void bind(InsightFocusModel model) {
        this.titleView.setText(model.getTitle());
        this.messageView.setText(model.getMessage());
        // GONE rather than INVISIBLE, so a hidden button takes up no space.
        this.buttonView.setVisibility((model.isButtonVisible()) ? VISIBLE : GONE);
    }
}
