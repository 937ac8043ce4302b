/*
 * Draws one checklist card: a single-line title, a schedule line and a completion line each with a
 * muted icon, and a progress bar. Construction sets full-width, wrap-content params, inflates the
 * card layout into this view and styles every child in setupViews, storing references that accept
 * then fills from a ChecklistItemViewModel. When the view is built from XML, onFinishInflate runs
 * setupViews again against the inflated children.
 */
package com.elmemex.taskmanagement.list.row.checklist

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.HorizontalBar
import unnamed.ChecklistItemViewModel
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup
import unnamed.tintDrawable

class ChecklistItemView(context: Context, attrs: AttributeSet?, defStyle: Int):
    ConstraintLayout(context, attrs, defStyle),
    Consumer2<ChecklistItemViewModel>  {

    // ********************************************************************************
    // region Private Params
    // ********************************************************************************
    private lateinit var titleTextView: TextView
    /**
     * Like the title view, these are set only by setupViews, which init runs, so they are ready
     * before accept.
     */
    private lateinit var scheduleIconView: ImageView
    private lateinit var scheduleTextView: TextView
    private lateinit var completionIconView: ImageView
    private lateinit var completionTextView: TextView
    private lateinit var horizontalBar: HorizontalBar
    // endregion


    // ********************************************************************************
    // region Constructors
    // ********************************************************************************
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    // endregion


    // ********************************************************************************
    // region Setup
    // ********************************************************************************
    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Attaching to this as root puts the layout's children inside this view, so findViewById
        // in setupViews resolves them.
        inflate(context, R.layout.task_checklist_item_view, this)
        setupViews()
    }

    private fun setupViews() {
        // Configure view
        setBackground(GradientDrawable().also {
            it.shape = GradientDrawable.RECTANGLE
            it.cornerRadius = lookup(6).toFloat()
            it.setColor(ThemeColors.surface)
        })

        // Setup views
        titleTextView = findViewById<TextView>(R.id.task_checklist_item_title_text_view).also {
            it.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
            it.setTextColor(ThemeColors.textPrimary)
            it.ellipsize = TextUtils.TruncateAt.END
            it.maxLines = 1
        }
        scheduleIconView = findViewById<ImageView>(R.id.task_checklist_item_schedule_image_view).also {
            it.setImageDrawable(IconDrawables.getDateRangeIcon().tintDrawable(ThemeColors.iconTintMuted))
        }
        scheduleTextView = findViewById<TextView>(R.id.task_checklist_item_schedule_text_view).also {
            it.applyFont(FontStyles.regularStyle(TextSize.SP_13))
            it.setTextColor(ThemeColors.textPrimary)
            it.ellipsize = TextUtils.TruncateAt.END
            it.maxLines = 1
        }
        completionIconView = findViewById<ImageView>(R.id.task_checklist_item_completion_image_view).also {
            it.setImageDrawable(IconDrawables.getBulletedListIcon().tintDrawable(ThemeColors.iconTintMuted))
        }
        completionTextView = findViewById<TextView>(R.id.task_checklist_item_completion_text_view).also {
            it.applyFont(FontStyles.regularStyle(TextSize.SP_13))
            it.setTextColor(ThemeColors.textPrimary)
            it.ellipsize = TextUtils.TruncateAt.END
            it.maxLines = 1
        }
        // The bar shows completion progress: its fill and background colours are set here, and its
        // level is set in accept.
        horizontalBar = findViewById<HorizontalBar>(R.id.task_checklist_item_horizontal_bar).also {
            it.setBarColor(ThemeColors.getBarColor())
            it.setCardBackgroundColor(ThemeColors.cardBackground)
        }
    }
    // endregion


    // ********************************************************************************
    // region ConstraintLayout Methods
    // ********************************************************************************
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Looks up and restyles the children again after XML inflation; each call replaces the
        // stored references and reapplies the same fonts, colours and icons.
        setupViews()
    }
    // endregion


    // ********************************************************************************
    // region Interface Methods
    // ********************************************************************************
    // Binds a new set of data to the view.
    override fun accept(viewModel: ChecklistItemViewModel) {
        titleTextView.text = viewModel.title
        scheduleTextView.text = viewModel.scheduleString
        completionTextView.text = viewModel.completionString
        // Float divided by Int gives a fraction, for example 3 completed of 4 gives 0.75; a
        // totalCount of 0 yields NaN or Infinity rather than an exception.
        horizontalBar.setPercentage(viewModel.completedCount.toFloat() / viewModel.totalCount)
    }
    // endregion
}
