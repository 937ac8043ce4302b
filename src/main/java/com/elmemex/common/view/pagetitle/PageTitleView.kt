/*
 * Shows a centered title and subtitle on the theme background, filled from a PageTitleViewable
 * through accept. The constructor inflates the layout. initViews then looks up and styles the text
 * views, and it runs again from onFinishInflate when the view is declared in XML.
 */
package com.elmemex.common.view.pagetitle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.PageTitleViewable
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * Page title with subtitle.
 */
class PageTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), Consumer2<PageTitleViewable> {

    private lateinit var titleTextView: TextView
    private lateinit var subtitleTextView: TextView

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.page_title_view, this)
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Bind views
        initViews()
    }

    /**
     * Needs initViews to have assigned both text views. In the layout editor initViews returns
     * early, so calling this there fails on the unassigned fields.
     */
    override fun accept(viewable: PageTitleViewable) {
        // Set data
        titleTextView.text = viewable.getTitle()
        subtitleTextView.text = viewable.getSubtitle()
    }

    fun initViews() {
        // Check edit mode
        if (isInEditMode) return

        // Set background
        setBackgroundColor(ThemeColors.backgroundColor)

        // Configure title text view
        titleTextView = findViewById<TextView>(R.id.page_title_view_title).apply {
            setTextColor(ThemeColors.textColor)
            // The title is semibold 21sp and the subtitle is regular 13sp, both in the theme text
            // color.
            applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
            textAlignment = View.TEXT_ALIGNMENT_CENTER
        }

        // Configure subtitle text view
        subtitleTextView = findViewById<TextView>(R.id.page_title_view_subtitle).apply {
            setTextColor(ThemeColors.textColor)
            applyFont(FontStyles.regularStyle(TextSize.SP_13))
            textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
    }
}
