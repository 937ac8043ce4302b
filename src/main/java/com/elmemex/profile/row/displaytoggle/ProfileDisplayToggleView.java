/*
 * Row view with a switch, title and optional description for one profile display setting. Child
 * views are found and styled in bindViews; bind then fills them from a ProfileToggleItem. The
 * switch listener is detached while bind sets the checked state and re-attached afterwards, so
 * only user changes after binding reach the observer.
 */
package com.elmemex.profile.row.displaytoggle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.elmemex.R;

import unnamed.FontStyles;
import unnamed.ProfileToggleItem;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

/**
 * Row view with a switch for a profile display setting.
 */
public class ProfileDisplayToggleView extends ConstraintLayout {

    public interface OnToggleChangedListener {
        void onChecked(boolean isChecked);
    }

    // On/off switch of the setting.
    public SwitchMaterial toggleSwitch;

    // Toggle's title.
    public TextView titleView;

    // Optional description text.
    public TextView descriptionView;

    public OnToggleChangedListener observer;

    public void setObserver(OnToggleChangedListener observer) {
        this.observer = observer;
    }

    public ProfileDisplayToggleView(Context context) {
        super(context);
        inflateLayout();
        bindViews();
    }

    /**
     * This constructor only inflates; bindViews runs in onFinishInflate, and until then the child
     * view fields are null.
     */
    public ProfileDisplayToggleView(Context context, AttributeSet attrs) {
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

        int layoutId = R.layout.profile_display_toggle_view;
        inflate(getContext(), layoutId, this);
    }

    public final void bindViews() {
        toggleSwitch = findViewById(R.id.profile_display_toggle_visibility_switch);
        ViewExtensionsKt.tintSwitch(toggleSwitch);

        titleView = findViewById(R.id.profile_display_toggle_title_textview);
        ViewExtensionsKt.applyFont(titleView, FontStyles.regularStyle(TextSize.SP_13));
        titleView.setTextColor(ThemeColors.getBodyTextColor());

        descriptionView = findViewById(R.id.profile_display_toggle_description_textview);
        ViewExtensionsKt.applyFont(descriptionView, FontStyles.regularStyle(TextSize.SP_13));
        descriptionView.setTextColor(ThemeColors.getBodyTextColor());
    }

    /**
     * Detaching the listener stops setChecked from reporting a bound value as if it were a user
     * change.
     */
    public final void clearListener() {
        toggleSwitch.setOnCheckedChangeListener(null);
    }

    public final void bindListener() {
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (observer != null) {
                    observer.onChecked(isChecked);
                }
            }
        });
    }

    public void bind(ProfileToggleItem toggleItem) {
        // Order matters: clearListener comes before setChecked and bindListener comes last, or
        // rebinding a reused row would fire onChecked with the item's stored value.
        clearListener();
        toggleSwitch.setChecked(toggleItem.isChecked());
        titleView.setText(toggleItem.getTitle());
        // The description text is set even when hidden, and the view is simply GONE when the item
        // has none.
        final int visibility = toggleItem.hasDescription() ? VISIBLE : GONE;
        descriptionView.setVisibility(visibility);
        descriptionView.setText(toggleItem.getDescription());
        bindListener();
    }
}
