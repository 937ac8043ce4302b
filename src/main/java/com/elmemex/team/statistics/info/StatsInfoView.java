/*
 * Builds the explanatory panel for a stats metric. It shows a title, an about message, two rate
 * descriptions with bold labels, a disclaimer, a color legend, a trends key with three icons and a
 * done button. Construction inflates and pads the layout, then bindViews fills every static text
 * and style and wires the done button to the observer. bindMetric adds the one dynamic piece, the
 * local legend label built from the group name, so it depends on bindViews having set
 * legendLocalView first.
 */
package com.elmemex.team.statistics.info;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmemex.R;

import unnamed.DensityUtils;
import unnamed.DrawableResources;
import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.LocalizedStrings;
import unnamed.StatsInfoObserver;
import unnamed.StatsMetric;
import unnamed.StyledText;
import unnamed.TextAppearanceSpan2;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

/**
 * A view of stats info.
 */
public class StatsInfoView extends FrameLayout {
    /**
     * Receives the done button click. When it is null, the button does nothing.
     */
    public StatsInfoObserver observer;

    /**
     * Kept as a field because bindMetric sets its text later; the other subviews are only needed
     * inside bindViews.
     */
    public TextView legendLocalView;

    public StatsInfoView(Context context) {
        super(context);
        inflateLayout();
        bindViews();
    }

    public StatsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public void setObserver(StatsInfoObserver observer) {
        this.observer = observer;
    }


    /**
     * @return The square legend color drawable
     */
    public final Drawable legendDrawable(int drawableColor) {
        // Builds a 15dp square from the legend background drawable, tinted with the given color
        // using SRC_OVER. Bounds are set explicitly because setCompoundDrawables draws with the
        // drawable's own bounds. A NullPointerException during the build yields null, which leaves
        // the legend label without an icon.
        try {
            int width = DensityUtils.dpToPx(15);

            // Color the background of the legend icon drawable.
            Context context = getContext();
            Drawable drawable = ViewExtensionsKt.tintWithMode(
                    DrawableResources.getDrawable(context, R.drawable.stats_legend_bg), drawableColor,
                    PorterDuff.Mode.SRC_OVER);

            drawable.setBounds(0, 0, width, width);
            return drawable;
        } catch (NullPointerException ex) {
            return null;
        }
    }

    /**
     * Build styled rate description text.
     *
     * @param prefix The text prefix
     * @param suffix The text suffix
     */
    public final CharSequence buildRateText(String prefix, String suffix) {
        // The prefix gets a trailing space and bold 15sp, and the suffix regular 15sp, both in the
        // primary text color. For example, prefix "A" and suffix "B" give "A B" with "A " in bold.
        StyledText styledText = new StyledText(prefix + " ",
                new ForegroundColorSpan(ThemeColors.primaryTextColor()),
                new TextAppearanceSpan2(FontStyles.boldStyle(TextSize.SP_15)));
        return styledText.append(suffix,
                new ForegroundColorSpan(ThemeColors.primaryTextColor()),
                new TextAppearanceSpan2(FontStyles.regularStyle(TextSize.SP_15)));
    }

    /**
     * Inflate view from xml.
     */
    public final void inflateLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.stats_info_view, this);

        // These values are applied as padding, not margins: 25dp at top and bottom and 10dp at the
        // start and end sides.
        int topMargin = DensityUtils.dpToPx(25);
        int sideMargin = DensityUtils.dpToPx(10);
        setPaddingRelative(sideMargin, topMargin, sideMargin, topMargin);
    }

    /**
     * Bind subviews.
     */
    public final void bindViews() {
        // Both legend colors come from the theme, and each becomes the square icon in front of its
        // legend label below.
        int localLegendColor = ThemeColors.localLegendColor();
        int globalLegendColor = ThemeColors.globalLegendColor();

        setBackgroundColor(ThemeColors.sectionBackgroundColor);

        TextView titleView = (TextView)findViewById(R.id.stats_info_title_textview);
        ViewExtensionsKt.applyFont(titleView, FontStyles.semiboldStyle(TextSize.SP_21));
        titleView.setTextColor(ThemeColors.primaryTextColor());
        titleView.setText(LocalizedStrings.getStatsInfoAboutTitle());

        TextView messageView = (TextView)findViewById(R.id.stats_info_about_message_textview);
        ViewExtensionsKt.applyFont(messageView, FontStyles.regularStyle(TextSize.SP_15));
        messageView.setTextColor(ThemeColors.primaryTextColor());
        messageView.setText(LocalizedStrings.getStatsInfoAboutMessage());

        // The response and knowledge texts get their colors and fonts from the spans built in
        // buildRateText, so no font or color is set on these two views.
        TextView responseView = (TextView)findViewById(R.id.stats_info_response_rate_textview);
        CharSequence decoratedText = buildRateText(LocalizedStrings.getStatsInfoResponseRate(),
                LocalizedStrings.getStatsInfoResponseRateDesc());
        responseView.setText(decoratedText);

        TextView knowledgeView = (TextView)findViewById(R.id.stats_info_knowledge_rate_textview);
        decoratedText = buildRateText(LocalizedStrings.getStatsInfoKnowledgeRate(),
                LocalizedStrings.getStatsInfoKnowledgeRateDesc());
        knowledgeView.setText(decoratedText);

        TextView disclaimerView = (TextView)findViewById(R.id.stats_info_disclaimer_textview);
        ViewExtensionsKt.applyFont(disclaimerView, FontStyles.regularStyle(TextSize.SP_15));
        disclaimerView.setTextColor(ThemeColors.disclaimerTextColor());
        disclaimerView.setText(LocalizedStrings.getStatsInfoDisclaimer());

        TextView legendTitle = (TextView)findViewById(R.id.stats_info_legend_title);
        ViewExtensionsKt.applyFont(legendTitle, FontStyles.boldStyle(TextSize.SP_17));
        legendTitle.setTextColor(ThemeColors.primaryTextColor());
        legendTitle.setText(LocalizedStrings.getStatsInfoLegendTitle());

        // Its text is left unset here; bindMetric fills it with the group-specific label.
        legendLocalView = (TextView)findViewById(R.id.stats_info_legend_local_textview);
        ViewExtensionsKt.applyFont(legendLocalView, FontStyles.regularStyle(TextSize.SP_15));
        legendLocalView.setTextColor(ThemeColors.primaryTextColor());
        legendLocalView.setCompoundDrawables(legendDrawable(localLegendColor), null, null, null);

        TextView legendGlobalView = (TextView)findViewById(R.id.stats_info_legend_global_textview);
        ViewExtensionsKt.applyFont(legendGlobalView, FontStyles.regularStyle(TextSize.SP_15));
        legendGlobalView.setTextColor(ThemeColors.primaryTextColor());
        legendGlobalView.setText(LocalizedStrings.getStatsInfoLegendGlobalLabel());
        legendGlobalView.setCompoundDrawables(legendDrawable(globalLegendColor), null, null, null);

        TextView trendsTitle = (TextView)findViewById(R.id.stats_info_trends_title_textview);
        ViewExtensionsKt.applyFont(trendsTitle, FontStyles.boldStyle(TextSize.SP_17));
        trendsTitle.setTextColor(ThemeColors.primaryTextColor());
        trendsTitle.setText(LocalizedStrings.getStatsInfoTrendsTitle());

        ImageView trendUpIcon = (ImageView)findViewById(R.id.stats_info_trends_up_imageview);
        trendUpIcon.setImageDrawable(IconDrawables.getStatsTrendUpIcon());

        ImageView trendDownIcon = (ImageView)findViewById(R.id.stats_info_trends_down_imageview);
        trendDownIcon.setImageDrawable(IconDrawables.getStatsTrendDownIcon());

        ImageView noChangeIcon = (ImageView)findViewById(R.id.stats_info_trends_same_imageview);
        noChangeIcon.setImageDrawable(IconDrawables.getStatsTrendNoChangeIcon());

        TextView trendsMessage = (TextView)findViewById(R.id.stats_info_trends_message_textview);
        ViewExtensionsKt.applyFont(trendsMessage, FontStyles.regularStyle(TextSize.SP_15));
        trendsMessage.setTextColor(ThemeColors.primaryTextColor());
        trendsMessage.setText(LocalizedStrings.getStatsInfoTrendsMessage());

        TextView doneButton = (TextView)findViewById(R.id.stats_info_done_button_textview);
        ViewExtensionsKt.applyFont(doneButton, FontStyles.semiboldStyle(TextSize.SP_15));
        // The text color is derived from the primary text color through contrastColor, and the
        // background uses the theme's button color.
        doneButton.setTextColor(ThemeColors.contrastColor(ThemeColors.primaryTextColor()));
        doneButton.setBackgroundColor(ThemeColors.buttonBackgroundColor);
        doneButton.setText(LocalizedStrings.getDoneButtonTitle());
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so an observer set after bindViews, as StatsInfoActivity
                // does, still receives the click.
                if (observer != null) {
                    observer.onDoneClick();
                }
            }
        });
    }

    /**
     * Method called to display the content of a statistics base.
     *
     * @param metric The metric
     */
    public void bindMetric(StatsMetric metric) {
        // Requires bindViews to have run, since legendLocalView is assigned there. With the
        // one-argument constructor that has already happened.
        String localLabel = LocalizedStrings.getStatsInfoLegendLocalLabel(metric.getGroupName());
        legendLocalView.setText(localLabel);
    }
}
