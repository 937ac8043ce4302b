/*
 * Shows a single styled title line as a header row. The constructor inflates its layout into this
 * view and binds the title view, onFinishInflate binds it again when the view comes from XML, and
 * accept copies the view model's title into it.
 */
package com.elmemex.insight.cheers.listrow.header

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.elmemex.R
import unnamed.Consumer
import unnamed.FontStyles
import unnamed.InsightCheersHeaderViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class InsightCheersHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), Consumer<InsightCheersHeaderViewModel> {

    //region Fields

    private lateinit var titleTextView: TextView

    //endregion

    //region Constructor

    init {
        // These params are typed for a CoordinatorLayout parent but use the generic match-parent
        // width and wrap-content height.
        layoutParams = CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // The layout is attached as children of this view, so bindViews can find the title by id
        // right after.
        inflate(context, R.layout.insight_cheers_header_view, this)

        bindViews()
    }

    //endregion

    //region View

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    //endregion

    //region Consumer

    override fun accept(viewModel: InsightCheersHeaderViewModel) {
        titleTextView.text = viewModel.title
    }

    fun bindViews() {
        setBackgroundColor(ThemeColors.BACKGROUND_COLOR)

        titleTextView = findViewById<TextView>(R.id.insight_cheers_header_title_text_view).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.quaternaryTextColor())
        }
    }

    //endregion

}
