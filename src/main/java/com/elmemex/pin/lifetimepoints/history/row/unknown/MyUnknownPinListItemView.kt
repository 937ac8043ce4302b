/*
 * Renders one history row for a pin whose identity is unknown: a fixed unknown-pin icon and
 * localized name, plus a date and an unread dot that change per item. Construction inflates the
 * layout and styles every child through setupViews, which also keeps the date and unread views in
 * lateinit fields. bindViewable writes only those two views, so it can only run after setupViews
 * has.
 */
package com.elmemex.pin.lifetimepoints.history.row.unknown

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elmemex.R

import unnamed.DrawableResources
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.PinHistoryViewable
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup

class MyUnknownPinListItemView : ConstraintLayout {

    // region Constructor

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.my_unknown_pin_list_item_view, this)
        setupViews()
    }

    // endregion


    // region Views

    private lateinit var dateTextView: TextView
    private lateinit var unreadIndicator: View

    // endregion


    // region View Lifecycle

    override fun onFinishInflate() {
        super.onFinishInflate()
        // setupViews can run here as well as in the constructor; each pass looks the children up
        // again and reassigns the same fields, so a second call leaves the same state.
        setupViews()
    }

    fun setupViews() {
        val padding = lookup(20)
        setPadding(padding, padding, padding, padding)

        setBackgroundColor(ThemeColors.background)

        findViewById<ImageView>(R.id.my_unknown_pin_list_item_pin_imageview).apply {
            setImageDrawable(IconDrawables.getUnknownPin())
        }

        findViewById<TextView>(R.id.my_unknown_pin_list_item_pin_name_textview).apply {
            setTextColor(ThemeColors.textPrimary())
            applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
            text = LocalizedStrings.getUnknown()
        }

        dateTextView = findViewById<TextView>(R.id.my_unknown_pin_list_item_date_textview).apply {
            setTextColor(ThemeColors.textSecondary())
            applyFont(FontStyles.regularStyle(TextSize.SP_11))
        }

        unreadIndicator = findViewById<View>(R.id.my_unknown_pin_list_item_unread_indicator).apply {
            // The drawable is cast to GradientDrawable so it can be tinted with the badge colour;
            // any other drawable type throws ClassCastException here.
            background =
                (DrawableResources.getDrawable(resources, R.drawable.nudge_count_circle, null) as GradientDrawable)
                    .apply {
                        setColor(ThemeColors.badgeColor)
                    }
        }
    }

    // endregion


    // region Binding

    fun bindViewable(viewable: PinHistoryViewable) {
        dateTextView.text = viewable.dateText
        // INVISIBLE rather than GONE keeps the dot's space, so the row's layout stays the same
        // between read and unread items.
        unreadIndicator.visibility = if (viewable.isUnread) View.VISIBLE else View.INVISIBLE
    }

    // endregion
}
