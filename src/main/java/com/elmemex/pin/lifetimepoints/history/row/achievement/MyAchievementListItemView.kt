/*
 * Inflates its layout into itself, then caches the four child views once in init, so bind only
 * copies values across. Each bind loads the pin icon and sets the name and date strings. It then
 * shows the unread dot, or hides it while it keeps its place in the layout. The row asks for full
 * width and wrap-content height, and uses the value of lookup(total = 20) as padding on every
 * side.
 */
package com.elmemex.pin.lifetimepoints.history.row.achievement

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.AchievementViewable
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.loadImage
import unnamed.lookup

/** Row of an achievement in the user's own pin history: the pin, when it came, and a dot while it is new. */
class MyAchievementListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val pinIconImageView: ImageView
    private val pinNameTextView: TextView
    private val dateTextView: TextView
    private val unreadIndicator: View

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Inflation has to come before the findViewById calls below, which look the children up
        // inside this view.
        inflate(context, R.layout.my_achievement_list_item_view, this)
        lookup(total = 20).let { setPadding(it, it, it, it) }

        pinIconImageView = findViewById(R.id.my_achievement_list_item_pin_imageview)
        pinNameTextView = findViewById<TextView>(R.id.my_achievement_list_item_pin_name_textview).apply {
            setTextColor(ThemeColors.primaryText())
            applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        }
        dateTextView = findViewById<TextView>(R.id.my_achievement_list_item_date_textview).apply {
            setTextColor(ThemeColors.secondaryText())
            applyFont(FontStyles.regularStyle(TextSize.SP_11))
        }
        unreadIndicator = findViewById(R.id.my_achievement_list_item_unread_indicator)
    }

    fun bind(viewable: AchievementViewable) {
        pinIconImageView.loadImage(viewable.pinIcon, null, null)
        pinNameTextView.text = viewable.pinName
        dateTextView.text = viewable.createdDate
        // INVISIBLE rather than GONE, so the hidden dot still takes part in the layout.
        unreadIndicator.visibility = if (viewable.showUnreadIndicator) VISIBLE else INVISIBLE
    }
}
