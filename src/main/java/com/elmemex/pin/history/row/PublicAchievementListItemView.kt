/*
 * Shows one public achievement row with the same icon, title and date layout as the private cheers
 * row, filled from a Titled value. Setup runs in init and again in onFinishInflate, styling the
 * name in semibold primary text and the second line in small secondary text. bindViewable later
 * writes only content into those fields.
 */
package com.elmemex.pin.history.row

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.Titled
import unnamed.applyFont
import unnamed.loadImage
import unnamed.lookup

class PublicAchievementListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var pinIconImageView: ImageView
    private lateinit var pinNameTextView: SelectableTextView
    private lateinit var dateTextView: SelectableTextView

    init {
        layoutParams = LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        inflate(context, R.layout.public_achievement_list_item_view, this)
        setupViews()
    }

    /**
     * When the view is created from XML, setup runs a second time; repeating it assigns the same
     * views and the same styles.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    /**
     * Padding comes from lookup(20) and is applied equally on all four sides before the children
     * are found and styled.
     */
    private fun setupViews() {
        val padding = lookup(20)
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(ThemeColors.itemBackground)
        pinIconImageView =
            findViewById(R.id.public_achievement_list_item_pin_imageview)

        pinNameTextView =
            findViewById(R.id.public_achievement_list_item_pin_name_textview)
        pinNameTextView.setTextColor(ThemeColors.primaryText())
        pinNameTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        pinNameTextView.setTextIsSelectable(true)

        dateTextView =
            findViewById(R.id.public_achievement_list_item_date_textview)
        dateTextView.setTextColor(ThemeColors.secondaryText())
        dateTextView.applyFont(FontStyles.regularStyle(TextSize.SP_11))
        dateTextView.setTextIsSelectable(true)
    }

    /**
     * Binds the data to view.
     */
    fun bindViewable(viewable: Titled) {
        // The header fills the name slot, the body fills the slot styled for dates, and link is
        // the image source for the icon.
        pinNameTextView.text = viewable.header
        dateTextView.text = viewable.body
        pinIconImageView.loadImage(viewable.link, null, null)
    }
}
