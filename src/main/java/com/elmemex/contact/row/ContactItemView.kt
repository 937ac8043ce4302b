/*
 * Draws one contact row as a profile image beside a name, filled by bindViewable from a
 * LabelledCount's title and icon. The name is selectable text, and its click callback calls
 * performClick on the whole row. As a result, a tap on the text still reaches any click listener
 * set on the row.
 */
package com.elmemex.contact.row

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.FontStyles
import unnamed.LabelledCount
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class ContactItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var profileImageView: ProfileImageView
    private lateinit var nameTextView: SelectableTextView

    init {
        // Full width and content height, so rows stack one below another in a vertical list.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        inflate(context, R.layout.contact_item_view, this)

        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // When the view is built from XML, this binds again, so the fields point at the views that
        // exist once inflation has finished.
        bindViews()
    }

    private fun bindViews() {
        profileImageView = findViewById(R.id.contact_item_view_imageview)

        nameTextView = findViewById<SelectableTextView>(R.id.contact_item_view_textview).apply {
            setTextColor(ThemeColors.textColor)
            applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
            setTextIsSelectableWithClick { onRowClicked(it) }
        }
    }

    private fun onRowClicked(view: View) {
        // This forwards the text view's click to the row, so the row's listener fires just as if
        // the row itself were tapped.
        performClick()
    }

    fun bindViewable(viewable: LabelledCount) {
        nameTextView.text = viewable.title
        profileImageView.accept(viewable.icon)
    }
}
