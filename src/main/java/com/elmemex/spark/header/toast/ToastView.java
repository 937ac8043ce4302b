package com.elmemex.spark.header.toast;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;

import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.SparkPointsToast;
import unnamed.TextSize;
import unnamed.ThemeColors;

import static unnamed.ViewExtensionsKt.applyFont;

/**
 * Toast view
 */
public class ToastView extends FrameLayout {

    /** Layout references **/
    public TextView messageView;

    //region Constructor(s)
    public ToastView(Context context) {
        super(context);

        inflateLayout();
        initViews();
    }

    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When built from XML, initViews runs later from onFinishInflate instead of here.
        inflateLayout();
    }
    //endregion

    //region Internal
    public final void inflateLayout() {
        inflate(getContext(), R.layout.spark_toast_view, this);

        // Ensure view takes up required space in the parent layout
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(ThemeColors.backgroundColor);
    }

    public final void initViews() {
        // Configure message view
        final int messageIconSpacingPx = DensityUtils.dpToPx(10);
        messageView = findViewById(R.id.spark_toast_textview);
        applyFont(messageView, FontStyles.semiboldStyle(TextSize.SP_13));
        messageView.setTextColor(ThemeColors.primaryTextColor());
        // Keeps 10dp between the icon and the message text.
        messageView.setCompoundDrawablePadding(messageIconSpacingPx);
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

    // region API
    public void bindToast(SparkPointsToast toast) {
        // Configure peek text view based on toast properties
        messageView.setText(toast.getMessage());
        // The icon sits on the left at its own size; a null icon leaves the message without one.
        messageView.setCompoundDrawablesWithIntrinsicBounds(toast.getIcon(), null, null, null);
    }
    // endregion

}
