/*
 * Shows a pin's icon, title and description on a card-coloured background, with fixed localized
 * texts when the pin is unknown. setupLayout inflates the children into this view, and bindViews
 * looks them up, styles them and keeps them in lateinit fields. The code-only constructor runs
 * both, while the XML constructor leaves bindViews to onFinishInflate. bindViewable and
 * setOnClickListener read those fields, so they need bindViews to have run first.
 */
package com.elmemex.pin.lifetimepoints.info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elmemex.R

import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.PinInfoViewable
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.load

class PinInfoView : FrameLayout {

    // region Constructor

    constructor(context: Context) : super(context) {
        setupLayout()
        bindViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        setupLayout()
    }

    // endregion


    // region Views

    private lateinit var container: ConstraintLayout
    private lateinit var iconImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var body: TextView

    // endregion


    // region View Lifecycle

    fun setupLayout() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        View.inflate(context, R.layout.pin_info_view, this)

        setBackgroundColor(ThemeColors.cardBackground)
    }

    fun bindViews() {
        container = findViewById(R.id.pin_info_view_container)

        iconImageView = findViewById<ImageView>(R.id.pin_info_view_imageview)

        titleTextView = findViewById<TextView>(R.id.pin_info_view_title_textview).apply {
            setTextColor(ThemeColors.textPrimary())
            applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        }
        body = findViewById<TextView>(R.id.pin_info_view_body_textview).apply {
            setTextColor(ThemeColors.textPrimary())
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    /**
     * The listener is also set on the inner container so taps on it reach the same handler; if
     * this runs before bindViews, reading the lateinit container throws
     * UninitializedPropertyAccessException.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        container.setOnClickListener(listener)
    }

    // endregion


    // region Binding

    fun bindViewable(viewable: PinInfoViewable) {
        iconImageView.load(viewable.iconUrl, null, null)
        titleTextView.apply {
            // An unknown pin ignores viewable.title and shows the localized unknown label instead.
            if (viewable.isUnknown) {
                text = LocalizedStrings.getUnknown()
            } else {
                text = viewable.title
            }
        }

        // Unknown pins always show the localized update description; otherwise a null or blank
        // description, such as "  ", hides the body with GONE so it takes no space.
        body.apply {
            if (viewable.isUnknown) {
                text = LocalizedStrings.getUnknownPinUpdateDescription()
                visibility = View.VISIBLE
            } else {
                text = viewable.description
                visibility =
                    if (viewable.description.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        }
    }

    // endregion
}
