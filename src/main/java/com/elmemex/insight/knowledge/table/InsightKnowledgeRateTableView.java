/*
 * Lays out a list of InsightKnowledgeRateRow values as a two-column table. populate discards any
 * existing rows and builds one TableRow per item. The bold first-column cell comes from
 * createRightCell and the regular second-column cell from createLeftCell, with column 1 stretched
 * to fill the remaining width. Rows after the first get a 10dp top margin to space the entries
 * apart.
 */
package com.elmemex.insight.knowledge.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.InsightKnowledgeRateRow;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

public class InsightKnowledgeRateTableView extends TableLayout {
    public InsightKnowledgeRateTableView(Context context) {
        super(context);

        initLayout();
    }

    @SuppressWarnings("unused")
    public InsightKnowledgeRateTableView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initLayout();
    }

    public void initLayout() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
    }

    public void populate(List<InsightKnowledgeRateRow> rows) {
        // Clearing first lets populate be called again with new data without stacking rows. An
        // empty list leaves the table with no rows.
        this.removeAllViews();

        for (int i = 0; i < rows.size(); ++i) {
            InsightKnowledgeRateRow rowData = rows.get(i);
            // Every row after the first gets a top margin.
            boolean addTopMargin = (i > 0);

            TableRow tableRow = new TableRow(getContext());
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(layoutParams);
            // The row's left text goes into column 0 through createRightCell, and its right text
            // into column 1 through createLeftCell.
            tableRow.addView(createRightCell(rowData.getLeftText(), addTopMargin));
            tableRow.addView(createLeftCell(rowData.getRightText(), addTopMargin));

            this.addView(tableRow, i);
        }

        // Column 0 is as wide as its widest cell, and stretching column 1 gives the second cells
        // whatever width is left.
        this.setColumnStretchable(1, true);
    }

    @NonNull
    public final TextView createLeftCell(String text, boolean addTopMargin) {
        // For three rows, the top margins come out as 0, 10dp and 10dp.
        int topMargin = (addTopMargin) ? DensityUtils.dpToPx(10) : 0;

        TextView resultText = new TextView(getContext());
        // Width 0 with weight 1 gives the cell the row's leftover space instead of the width of
        // its text.
        TableRow.LayoutParams resultLayoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        resultLayoutParams.setMargins(0, topMargin, 0, 0);
        resultText.setLayoutParams(resultLayoutParams);
        resultText.setGravity(Gravity.START);
        ViewExtensionsKt.applyFont(resultText, FontStyles.regularStyle(TextSize.SP_15));
        resultText.setTextColor(ThemeColors.primaryTextColor());
        resultText.setText(text);
        resultText.setTextIsSelectable(true);

        return resultText;
    }

    @NonNull
    public final TextView createRightCell(String text, boolean addTopMargin) {
        int rightMargin = DensityUtils.dpToPx(15);
        int topMargin = (addTopMargin) ? DensityUtils.dpToPx(10) : 0;

        TextView prefixText = new TextView(getContext());
        TableRow.LayoutParams prefixLayoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        prefixLayoutParams.setMargins(0, topMargin, rightMargin, 0);
        // Start and end margins take precedence over left and right once resolved, so the 15dp gap
        // stays on the trailing side in right-to-left layouts too.
        prefixLayoutParams.setMarginStart(0);
        prefixLayoutParams.setMarginEnd(rightMargin);
        prefixText.setLayoutParams(prefixLayoutParams);
        prefixText.setGravity(Gravity.END);
        ViewExtensionsKt.applyFont(prefixText, FontStyles.boldStyle(TextSize.SP_15));
        prefixText.setTextColor(ThemeColors.primaryTextColor());
        prefixText.setText(text);
        // The 45dp minimum keeps column 0 from getting narrower than that, even when every prefix
        // is short.
        prefixText.setMinWidth(DensityUtils.dpToPx(45));
        prefixText.setTextIsSelectable(true);

        return prefixText;
    }
}
