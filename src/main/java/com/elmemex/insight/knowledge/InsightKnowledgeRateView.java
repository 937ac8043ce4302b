/*
 * Shows a knowledge-rate insight: a colored top bar and percentage bar, the percentage with a
 * company-average line, a message with a bold highlight, and an optional button. Below them is a
 * nudge section with optional correct-answer, incorrect-answer and follow-up parts. A constructor
 * inflates the layout, bindViews finds and styles the children and routes button clicks to the
 * observer, and bind copies an InsightKnowledgeRateModel into them. The answer lists go to two
 * InsightKnowledgeRateTableView children, and each optional part is shown or hidden through a
 * ConstraintLayout Group. bind must run after bindViews, since only bindViews assigns the view
 * fields.
 */
package com.elmemex.insight.knowledge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.elmemex.R;
import com.elmemex.insight.knowledge.table.InsightKnowledgeRateTableView;

import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.InsightKnowledgeRateModel;
import unnamed.InsightObserver;
import unnamed.LocalizedStrings;
import unnamed.StyledText;
import unnamed.TextAppearanceSpan2;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

public class InsightKnowledgeRateView extends ConstraintLayout {
    /**
     * Optional; a button click with no observer set does nothing.
     */
    public InsightObserver observer;

    public View topBarView;
    public TextView percentageTextView;
    public View percentageBarView;
    public TextView companyAverageTextView;
    public TextView messageTextView;
    public TextView buttonTextView;
    public TextView nudgeDateTextView;
    public TextView nudgeMessageTextView;
    public InsightKnowledgeRateTableView correctAnswerTable;
    public InsightKnowledgeRateTableView incorrectAnswerTable;
    public TextView followupMessageTextView;
    /**
     * A Group sets the visibility of every view it references in the layout, so one call shows or
     * hides a whole section.
     */
    public Group correctAnswerGroup;
    public Group incorrectAnswerGroup;
    public Group followupGroup;

    public InsightKnowledgeRateView(Context context) {
        super(context);

        // A view built in code never receives onFinishInflate, so binding is done here directly.
        inflateLayout();
        bindViews();
    }

    @SuppressWarnings("unused")
    public InsightKnowledgeRateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // When the view is built from XML, binding is left to onFinishInflate.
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

        // Passing this as the root attaches the inflated children to this layout.
        View.inflate(getContext(), R.layout.insight_knowledge_rate_view,  this);
    }

    /**
     * Appearance.
     */

    public final void bindViews () {
        this.setBackgroundColor(ThemeColors.backgroundColor);

        // The top bar and the percentage bar are plain views; their colors are set only in bind.
        topBarView = findViewById(R.id.insight_knowledge_rate_top_bar);

        percentageBarView = findViewById(R.id.insight_knowledge_rate_percentage_bar);

        percentageTextView = findViewById(R.id.insight_knowledge_rate_percentage_textview);
        ViewExtensionsKt.applyFont(percentageTextView, FontStyles.boldStyle(TextSize.SP_35));
        percentageTextView.setTextColor(ThemeColors.primaryTextColor());
        percentageTextView.setTextIsSelectable(true);

        companyAverageTextView = findViewById(R.id.insight_knowledge_rate_company_average_textview);
        ViewExtensionsKt.applyFont(companyAverageTextView, FontStyles.regularStyle(TextSize.SP_13));
        companyAverageTextView.setTextColor(ThemeColors.primaryTextColor());
        companyAverageTextView.setTextIsSelectable(true);

        messageTextView = findViewById(R.id.insight_knowledge_rate_message_textview);
        ViewExtensionsKt.applyFont(messageTextView, FontStyles.regularStyle(TextSize.SP_15));
        messageTextView.setTextColor(ThemeColors.primaryTextColor());
        messageTextView.setTextIsSelectable(true);

        buttonTextView = findViewById(R.id.insight_knowledge_rate_button_textview);
        Drawable drawable = IconDrawables.getBroadcastIcon();
        buttonTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // Unlike the fixed labels, the button text is not set here; bind takes it from the model.
        ViewExtensionsKt.applyFont(buttonTextView, FontStyles.semiboldStyle(TextSize.SP_15));

        buttonTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (observer != null) {
                    observer.onButtonClick();
                }
            }
        });

        nudgeDateTextView = findViewById(R.id.insight_knowledge_rate_nudge_date_textview);
        ViewExtensionsKt.applyFont(nudgeDateTextView, FontStyles.regularStyle(TextSize.SP_13));
        nudgeDateTextView.setTextColor(ThemeColors.secondaryTextColor());
        nudgeDateTextView.setTextIsSelectable(true);

        nudgeMessageTextView = findViewById(R.id.insight_knowledge_rate_nudge_message_textview);
        ViewExtensionsKt.applyFont(nudgeMessageTextView, FontStyles.regularStyle(TextSize.SP_15));
        nudgeMessageTextView.setTextColor(ThemeColors.primaryTextColor());
        nudgeMessageTextView.setTextIsSelectable(true);

        // The three section titles stay local because their text is fixed here and bind never
        // changes them.
        TextView correctTitleTextView = findViewById(R.id.insight_knowledge_rate_nudge_correct_title_textview);
        ViewExtensionsKt.applyFont(correctTitleTextView, FontStyles.regularStyle(TextSize.SP_13));
        correctTitleTextView.setTextColor(ThemeColors.secondaryTextColor());
        correctTitleTextView.setText(LocalizedStrings.getInsightDetailNudgeCorrectAnswer());

        correctAnswerTable = findViewById(R.id.insight_knowledge_rate_correct_answer_tableview);

        TextView incorrectTitleTextView = findViewById(R.id.insight_knowledge_rate_nudge_incorrect_title_textview);
        ViewExtensionsKt.applyFont(incorrectTitleTextView, FontStyles.regularStyle(TextSize.SP_13));
        incorrectTitleTextView.setTextColor(ThemeColors.secondaryTextColor());
        incorrectTitleTextView.setText(LocalizedStrings.getInsightDetailNudgeIncorrectAnswer());

        incorrectAnswerTable = findViewById(R.id.insight_knowledge_rate_incorrect_answer_tableview);

        TextView followupTitleTextView = findViewById(R.id.insight_knowledge_rate_nudge_followup_title_textview);
        ViewExtensionsKt.applyFont(followupTitleTextView, FontStyles.regularStyle(TextSize.SP_13));
        followupTitleTextView.setTextColor(ThemeColors.secondaryTextColor());
        followupTitleTextView.setText(LocalizedStrings.getInsightDetailNudgeFollowUpMessage());

        followupMessageTextView = findViewById(R.id.insight_knowledge_rate_nudge_followup_message_textview);
        ViewExtensionsKt.applyFont(followupMessageTextView, FontStyles.regularStyle(TextSize.SP_15));
        followupMessageTextView.setTextColor(ThemeColors.primaryTextColor());
        followupMessageTextView.setTextIsSelectable(true);

        correctAnswerGroup = findViewById(R.id.insight_knowledge_rate_correct_answer_group);
        incorrectAnswerGroup = findViewById(R.id.insight_knowledge_rate_incorrect_answer_group);
        followupGroup = findViewById(R.id.insight_knowledge_rate_followup_group);
    }

    public void bind(InsightKnowledgeRateModel model) {
        this.topBarView.setBackgroundColor(model.getBarColor());

        // The resource is cast to GradientDrawable, so it must be a shape drawable or the cast
        // throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.insight_percentage_bar_bg);
        // Drawables loaded from the same resource share state. mutate gives this one its own
        // state, so setting the color does not recolor other views that use the resource.
        drawable.mutate();
        drawable.setColor(model.getBarColor());
        percentageBarView.setBackground(drawable);

        this.percentageTextView.setText(model.getPercentageText());
        // The company-average value is bolded inside a localized sentence built by
        // buildHighlightedText.
        this.companyAverageTextView.setText(buildHighlightedText(model.getCompanyAverageText()));
        this.messageTextView.setText(buildSpannedText(model.getHighlightText(), model.getMessageText()));
        this.buttonTextView.setText(model.getButtonText());
        this.nudgeDateTextView.setText(model.getNudgeDate());
        this.nudgeMessageTextView.setText(model.getNudgeMessage());

        this.buttonTextView.setVisibility((model.isButtonVisible()) ? VISIBLE : GONE);

        // setText and populate run only on the visible branch, so a hidden section keeps its old
        // table or text. That old content stays hidden until a later bind shows the section again.
        if (model.hasCorrectAnswers()) {
            this.correctAnswerTable.populate(model.getCorrectAnswers());
            this.correctAnswerGroup.setVisibility(VISIBLE);
        } else {
            this.correctAnswerGroup.setVisibility(GONE);
        }

        if (model.hasIncorrectAnswers()) {
            this.incorrectAnswerTable.populate(model.getIncorrectAnswers());
            this.incorrectAnswerGroup.setVisibility(VISIBLE);
        } else {
            this.incorrectAnswerGroup.setVisibility(GONE);
        }

        if (model.hasFollowup()) {
            this.followupMessageTextView.setText(model.getFollowupMessage());
            this.followupGroup.setVisibility(VISIBLE);
        } else {
            this.followupGroup.setVisibility(GONE);
        }
    }

    /**
     * Formats the localized percentage subtitle around value. It bolds the span from the first
     * occurrence of value through the last percent sign and leaves the rest in regular 13sp. For
     * example, if the formatted string were "Average 72%" and value "72", startIndex is 8 and
     * endIndex is 10, so "72%" (indices 8 to 10) becomes bold. If value is not found, there is no
     * percent sign, or the last percent sign comes before the value, the plain unstyled string is
     * returned.
     */
    public final CharSequence buildHighlightedText(String value) {
        String baseString = LocalizedStrings.getInsightDetailPercentageSubtitle(value);

        int startIndex = baseString.indexOf(value);
        // Because the last percent sign is used, a later '%' anywhere in the sentence would
        // stretch the bold span out to it.
        int endIndex = baseString.lastIndexOf("%");

        if (startIndex == -1 || endIndex == -1 || endIndex <= startIndex) {
            return baseString;
        }

        // Bold the value up to and including the trailing percent sign.
        String highlightText = baseString.substring(startIndex, endIndex + 1);
        return new StyledText(baseString, new TextAppearanceSpan2(FontStyles.regularStyle(TextSize.SP_13))).applyStyle(
                highlightText, new TextAppearanceSpan2(FontStyles.boldStyle(TextSize.SP_13)));
    }

    /**
     * Renders baseString in regular 15sp and asks StyledText.applyStyle to bold highlightText at
     * 15sp. Finding highlightText in baseString is left entirely to StyledText.
     */
    public final CharSequence buildSpannedText(String highlightText, String baseString) {
        return new StyledText(baseString, new TextAppearanceSpan2(FontStyles.regularStyle(TextSize.SP_15))).applyStyle(
                highlightText, new TextAppearanceSpan2(FontStyles.boldStyle(TextSize.SP_15)));
    }
}
