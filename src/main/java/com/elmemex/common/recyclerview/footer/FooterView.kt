/*
 * Draws one footer row as a single text view inside a constraint layout. The view finds its text
 * view at construction, and accept copies every visual field of a FooterViewModel onto itself and
 * the text, so a reused view fully takes on the new model's look.
 */
package com.elmemex.common.recyclerview.footer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup

class FooterView @JvmOverloads constructor(
    context: Context,
    nullableAttrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, nullableAttrs, defStyleAttr), Consumer2<FooterViewModel> {

    private lateinit var textView: TextView

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.footer_view, this)
        initViews()
    }

    /**
     * Runs when this view is inflated from XML; finding the text view here keeps textView set
     * before accept uses it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    override fun accept(viewModel: FooterViewModel) {
        setBackgroundColor(viewModel.backgroundColor)
        // Relative padding swaps left and right in right-to-left layouts, and each side's number
        // passes through lookup first.
        setPaddingRelative(viewModel.padding.left.lookup(), viewModel.padding.top.lookup(), viewModel.padding.right.lookup(), viewModel.padding.bottom.lookup())
        textView.gravity = viewModel.gravity
        textView.setTextColor(viewModel.textColor)
        textView.applyFont(viewModel.textFont)
        textView.text = viewModel.text
    }

    private fun initViews() {
        setBackgroundColor(ThemeColors.surface)
        textView = findViewById(R.id.footer_text_view)
    }
}
