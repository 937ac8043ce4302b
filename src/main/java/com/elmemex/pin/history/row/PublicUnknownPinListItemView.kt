/*
 * Shows a public pin history row whose pin is unknown, with a fixed unknown-pin icon, the
 * localized unknown label as its name, and a date. Icon and name are set once during setup and are
 * not kept as fields. Only the date view is stored, because bindViewable changes nothing else.
 * Setup runs in init and again in onFinishInflate, applying the same content and styles each time.
 */
package com.elmemex.pin.history.row

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.PinViewable
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup

class PublicUnknownPinListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var dateTextView: TextView

    init {
        layoutParams = LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        inflate(context, R.layout.public_unknown_pin_list_item_view, this)
        setupViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {
        val padding = lookup(20)
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(ThemeColors.itemBackground)

        // The icon and label do not depend on the bound item, so they are set here instead of in
        // bindViewable.
        findViewById<ImageView>(R.id.public_unknown_pin_list_item_pin_imageview)
            .setImageDrawable(IconDrawables.getUnknownPin())

        findViewById<TextView>(R.id.public_unknown_pin_list_item_pin_name_textview)
            .apply {
                setTextColor(ThemeColors.primaryText())
                applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
                text = LocalizedStrings.getUnknown()
            }

        dateTextView =
            findViewById(R.id.public_unknown_pin_list_item_date_textview)
        dateTextView.setTextColor(ThemeColors.secondaryText())
        dateTextView.applyFont(FontStyles.regularStyle(TextSize.SP_11))
    }

    /**
     * Binds the data to view.
     */
    fun bindViewable(viewable: PinViewable) {
        // Only the formatted date varies between rows.
        dateTextView.text = viewable.formattedDate()
    }
}
