/*
 * A full-width list row that shows an icon and a title for one quick link. Construction inflates
 * the layout into the view and calls setupViews, which finds the image and text views, caches them
 * in the two lateinit fields and styles them from the theme. accept then fills both cached views
 * from the view model, so it relies on setupViews having run first.
 */
package com.elmemex.quicklinks.list.row.link

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.QuickLinkItemViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.loadImage

class QuickLinkItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    Consumer2<QuickLinkItemViewModel> {

    // region View Properties

    lateinit var iconImageView: ImageView
    lateinit var titleTextView: TextView

    // endregion


    // region Lifecycle

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.quick_link_item_view, this)

        setupViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Setup runs again after XML inflation completes, so both lateinit fields are re-bound to
        // the children present then.
        setupViews()
    }

    // endregion


    // region Consumer2

    override fun accept(viewModel: QuickLinkItemViewModel) {
        titleTextView.text = viewModel.title
        // The icon is passed through unchanged from the view model, with null for the loader's two
        // other arguments.
        iconImageView.loadImage(viewModel.icon, null, null)
    }

    // endregion


    // region Setup

    fun setupViews() {
        setBackgroundColor(ThemeColors.backgroundColor)

        iconImageView = findViewById(R.id.quick_link_item_view_imageview)

        titleTextView = findViewById<TextView>(R.id.quick_link_item_view_textview).apply {
            setTextColor(ThemeColors.textColor())
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
        }
    }

    // endregion
}
