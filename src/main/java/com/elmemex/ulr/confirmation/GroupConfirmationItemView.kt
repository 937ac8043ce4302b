package com.elmemex.ulr.confirmation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.StackedTextView
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.ViewModelConsumer
import unnamed.applyFont
import unnamed.lookup

/**
 * Custom view to show multi-select registration group confirmation item
 */
class GroupConfirmationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    ViewModelConsumer<GroupConfirmationItemViewModel> {

    init {
        inflate(context, R.layout.group_confirmation_item_view, this)
        // Each row fills the list width and wraps its height, so rows stack vertically.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            bottomMargin = 5.lookup()
        }
        initViews()
    }

    /**
     * Override onFinishInflate to setup the view
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // When inflated from XML, initViews runs both here and in init. It only re-finds views and
        // reapplies styles, so running it twice gives the same result.
        initViews()
    }

    /**
     * Init the views
     */
    private fun initViews() {

        setBackgroundColor(ThemeColors.backgroundColor)

        titleTextView = findViewById<TextView>(
            R.id.group_confirmation_item_view_title_text_view).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_13))
            setTextColor(ThemeColors.primaryTextColor())
        }

        stackedTextView = findViewById<StackedTextView>(R.id.group_confirmation_item_view_stacked_text_view).apply {
            placeholder = LocalizedStrings.getRegisterGroupConfirmationPlaceholder()
        }

        findViewById<View>(R.id.group_confirmation_item_view_divider).setBackgroundColor(ThemeColors.dividerColor)
    }

    /**
     * Implements consumer for the view model
     * @param viewModel GroupConfirmationItemViewModel
     */
    override fun accept(viewModel: GroupConfirmationItemViewModel) {
        titleTextView.text = viewModel.title
        // The stacked text shows one line per selected group title.
        stackedTextView.textList = viewModel.getSelectedGroupTitles()
    }

    /**
     * Override setOnClickListener to also call the setOnClickListener on the stackedTextView
     * @param l OnClickListener the click listener
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // Forwarding the listener makes taps on the stacked text trigger the same row click as
        // taps on the row itself.
        stackedTextView.setOnClickListener(l)
    }

    /**
     * Override setSelected to also call setSelected on the stackedTextView
     * @param selected Boolean true if view is selected
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Keeps the stacked text's selected state in step with the row.
        stackedTextView.isSelected = selected
    }

    private lateinit var titleTextView: TextView

    private lateinit var stackedTextView: StackedTextView
}
