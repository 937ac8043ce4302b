/*
 * Shows one private cheers row with a pin icon, the pin name and a date, all filled from a
 * PinModel. Construction inflates the layout into this ConstraintLayout and styles the children in
 * setupViews, which runs again after XML inflation finishes. bindViewable then only writes text
 * and starts the icon load, so it relies on setupViews having assigned the lateinit fields.
 */
package com.elmemex.pin.history.row

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import unnamed.FontStyles
import unnamed.PinModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.loadImage
import unnamed.lookup

class PrivateCheersListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var pinIconImageView: ImageView
    private lateinit var pinNameTextView: SelectableTextView
    private lateinit var dateTextView: SelectableTextView

    /**
     * The row is set to its parent's full width and to a height that grows with its content before
     * the layout is inflated.
     */
    init {
        layoutParams = LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        inflate(context, R.layout.private_cheers_list_item_view, this)
        setupViews()
    }

    /**
     * When the view is built from XML, setup runs a second time here; each pass finds the same
     * children and applies the same styles, so the second run leaves the same state.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {
        val padding = lookup(20)
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(ThemeColors.itemBackground)
        pinIconImageView =
            findViewById(R.id.private_cheers_list_item_pin_imageview)

        pinNameTextView =
            findViewById(R.id.private_cheers_list_item_pin_name_textview)
        pinNameTextView.setTextColor(ThemeColors.primaryText())
        pinNameTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        pinNameTextView.setTextIsSelectable(true)

        dateTextView =
            findViewById(R.id.private_cheers_list_item_date_textview)
        dateTextView.setTextColor(ThemeColors.secondaryText())
        dateTextView.applyFont(FontStyles.regularStyle(TextSize.SP_11))
        dateTextView.setTextIsSelectable(true)
    }

    /**
     * Binds the data to view.
     */
    fun bindViewable(viewable: PinModel) {
        pinNameTextView.text = viewable.pinName()
        dateTextView.text = viewable.formattedDate()
        pinIconImageView.loadImage(viewable.pinImage(), null, null)
    }
}
