/*
 * Draws one featured buzz row: a rounded media preview, a large title and a date, filled in from a
 * BuzzFeaturedViewable by bindItem. When created in code, the view inflates its layout and looks
 * up its children right away. When created from XML, it finds its children later, in
 * onFinishInflate. Taps on the selectable title or date become clicks on the whole row.
 */
package com.elmemex.buzz.list.row.featured

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import com.elmemex.common.view.media.rounded.RoundedMediaPreviewView
import unnamed.BuzzFeaturedViewable
import unnamed.Dimensions
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class BuzzFeaturedItemView : ConstraintLayout {

    private lateinit var titleTextView: SelectableTextView
    private lateinit var previewView: RoundedMediaPreviewView
    private lateinit var dateTextView: SelectableTextView

    /**
     * Views built in code never get onFinishInflate, so the children are looked up here.
     */
    constructor(context: Context) : super(context) {
        initLayout()
        bindViews()
    }

    /**
     * The lateinit children are unset until onFinishInflate, so bindItem must wait until then.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs ) {
        initLayout()
    }

    // Layout

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    private fun initLayout() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.buzz_featured_item_view, this)

        // 20dp is turned into pixels and used as padding on all four sides.
        val marginSize = Dimensions.dpToPx(20)
        setPadding(marginSize, marginSize, marginSize, marginSize)

        setBackgroundColor(ThemeColors.surface)
    }

    private fun bindViews() {
        previewView = findViewById(R.id.buzz_featured_rounded_preview_view)

        // Configure the title text view.
        titleTextView = findViewById(R.id.buzz_featured_item_title_textview)
        titleTextView.setTextColor(ThemeColors.primaryText())
        titleTextView.applyFont(FontStyles.semibold(TextSize.SP_21))
        // Keeps the text selectable while a tap still counts as a click on the whole row.
        titleTextView.setTextIsSelectableWithClick { onTitleClick(it) }

        // Configure the date text view.
        dateTextView = findViewById(R.id.buzz_featured_item_buzz_date_textview)
        dateTextView.setTextColor(ThemeColors.secondaryText())
        dateTextView.applyFont(FontStyles.regular(TextSize.SP_13))
        dateTextView.setTextIsSelectableWithClick { onDateClick(it) }
    }

    // Configuration

    fun bindItem(viewable: BuzzFeaturedViewable) {
        // The preview gets the whole viewable, not just one media field, unlike the compact row's
        // thumbnail.
        previewView.bindViewable(viewable)
        titleTextView.text = viewable.title
        dateTextView.text = viewable.date
    }

    // Click handlers

    private fun onTitleClick(view: View?) {
        performClick()
    }

    private fun onDateClick(view: View?) {
        // The tapped view is ignored, so a date tap behaves the same as a tap anywhere on the row.
        performClick()
    }
}
