/*
 * Row view for a titled date, with a lock icon and a bottom divider, whose clicks are forwarded to
 * one DateClickListener. Child views are found and styled once in bindViews, and bindItem later
 * fills them from a ProfileDateItem. Whether the item is editable decides if the row can be
 * clicked, how the value is coloured and if the divider shows. bindViews must run before bindItem,
 * since bindItem uses the child view fields it sets.
 */
package com.elmemex.profile.row.date;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elmemex.R;

import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.ProfileDateItem;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

/**
 * Row view showing a titled date value.
 */
public class ProfileDateItemView extends ConstraintLayout {

    public interface DateClickListener {
        void onDateClicked();
    }

    // Title of the row.
    public TextView titleView;

    // Lock icon next to the title.
    public ImageView lockView;

    // Text of the date value.
    public TextView valueView;

    // Bottom divider, shown when the row is clickable.
    public View dividerView;

    public DateClickListener observer;

    public void setObserver(DateClickListener observer) {
        this.observer = observer;
    }

    /**
     * This constructor binds views directly after inflating its layout.
     */
    public ProfileDateItemView(Context context) {
        super(context);
        inflateLayout();
        bindViews();
    }

    /**
     * This constructor only inflates; the child views are bound in onFinishInflate, and until then
     * the view fields are null.
     */
    public ProfileDateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public final void inflateLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int layoutId = R.layout.profile_date_item_view;
        inflate(getContext(), layoutId, this);
    }

    public final void bindViews() {
        // Tinted lock icon
        Drawable lockIcon = IconDrawables.getLockIcon();
        // The lock icon is tinted with the same label colour used for the title text.
        Drawable tintedLockIcon = ViewExtensionsKt.tintDrawableWithDefaultMode(lockIcon, ThemeColors.getLabelColor());

        titleView = findViewById(R.id.profile_date_item_title_textview);
        ViewExtensionsKt.applyFont(titleView, FontStyles.regularStyle(TextSize.SP_13));
        titleView.setTextColor(ThemeColors.getLabelColor());

        lockView = findViewById(R.id.profile_date_item_lock_imageview);
        lockView.setImageDrawable(tintedLockIcon);

        valueView = findViewById(R.id.profile_date_item_textview);
        ViewExtensionsKt.applyFont(valueView, FontStyles.regularStyle(TextSize.SP_15));

        // The click handler checks the observer on each click, so setObserver may be called before
        // or after bindViews.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (observer != null) {
                    observer.onDateClicked();
                }
            }
        });

        dividerView = findViewById(R.id.profile_date_item_bottom_horizontal_divider);
    }

    /**
     * Binds the passed ProfileDateItem data model to the view.
     * @param item Data model
     */
    public void bindItem(ProfileDateItem item) {
        // Expects a non-null item; each field is overwritten on every bind, since the row view is
        // reused for different items.
        titleView.setText(item.getTitle());

        int lockVisibility;
        if (item.isLockVisible()) {
            lockVisibility = VISIBLE;
        }
        else {
            lockVisibility = GONE;
        }
        lockView.setVisibility(lockVisibility);

        // Non-editable rows are made unclickable, so the observer only hears about editable rows.
        setClickable(item.isEditable());

        valueView.setText(item.getDateText());

        // Editable rows show the value in the action colour with a divider; others use body text
        // colour and hide the divider.
        if (item.isEditable()) {
            valueView.setTextColor(ThemeColors.actionTextColor);
            dividerView.setVisibility(VISIBLE);
        }
        else {
            valueView.setTextColor(ThemeColors.getBodyTextColor());
            dividerView.setVisibility(GONE);
        }
    }
}
