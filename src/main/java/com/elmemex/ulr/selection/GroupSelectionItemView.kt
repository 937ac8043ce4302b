package com.elmemex.ulr.selection

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.ViewModelConsumer
import unnamed.applyFont

/**
 * A view for a group selection item.
 */
class GroupSelectionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewModelConsumer<GroupSelectionItem> {

    private lateinit var textView: TextView
    private lateinit var iconView: ImageView

    init {
        // The row fills the parent's width and wraps its content height.
        this.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The children are attached to this view here, which must happen before initViews can find
        // them by ID.
        View.inflate(context, R.layout.group_selection_item_view, this)
        setBackgroundColor(ThemeColors.backgroundColor)
        // initViews runs here for instances built in code and again in onFinishInflate for
        // instances inflated from XML.
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Binds the view model to this view.
     */
    override fun accept(viewModel: GroupSelectionItem) {
        // Set the image in the image view based on selection state.
        this.iconView.setImageDrawable(
            if (viewModel.isSelected()) IconDrawables.getSelectionIcon() else IconDrawables.getEmptySelectionIcon()
        )

        // Set the text view with the group title.
        this.textView.text = viewModel.title
    }

    /**
     * Initializes the view objects.
     */
    private fun initViews() {
        val view = this
        view.setBackgroundColor(ThemeColors.backgroundColor)

        // initialize the checkbox icon view
        val imageView = findViewById<ImageView>(R.id.group_selection_item_view_checkbox)
        // The icon shows the unselected state until accept is called.
        imageView.setImageDrawable(IconDrawables.getEmptySelectionIcon())
        this.iconView = imageView

        // initialize the title text view
        val textView = findViewById<TextView>(R.id.group_selection_item_view_text_view)
        textView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        textView.setTextColor(ThemeColors.textColor())
        this.textView = textView
    }
}
