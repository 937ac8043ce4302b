/*
 * A full-width list row that shows one line of themed title text for a quick-links info item.
 * Construction inflates the row layout into the view itself and then runs setupViews, which styles
 * the row and caches the text view. After that, accept copies the view model's title into the
 * cached text view.
 */
package com.elmemex.quicklinks.list.row.info

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.QuickLinksInfoItemViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class QuickLinksInfoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    Consumer2<QuickLinksInfoItemViewModel> {

    // region View Properties

    lateinit var titleTextView: TextView

    // endregion


    // region Lifecycle

    init {
        // The row fills the parent's width and wraps its height, so each row spans the list and is
        // as tall as its text.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.quick_links_info_item_view, this)

        setupViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Setup runs again once inflation from XML finishes, so titleTextView is bound to the
        // child that exists at that point.
        setupViews()
    }

    // endregion


    // region Consumer2

    override fun accept(viewModel: QuickLinksInfoItemViewModel) {
        titleTextView.text = viewModel.title
    }

    // endregion


    // region Setup

    fun setupViews() {
        setBackgroundColor(ThemeColors.backgroundColor)
        // Stores false under both decoration tag ids on this row, for any code that reads those
        // tags.
        setTag(R.id.include_item_decoration, false)
        setTag(R.id.include_item_decoration_horizontal_padding, false)

        titleTextView = findViewById<TextView>(R.id.quick_links_info_item_textview).apply {
            setTextColor(ThemeColors.textColor())
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
        }
    }

    // endregion
}
