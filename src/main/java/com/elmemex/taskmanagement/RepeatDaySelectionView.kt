/*
 * Renders seven day labels that show which days a task repeats on and report taps on them.
 * bindTaskDays sorts the supplied days by id and pairs them, in order, with the text views found
 * in initDayViews. Each label gets one of two looks: a filled circle in selected or unselected day
 * colors when editing, or a filled or plain label when read-only. A tap does not change the
 * selection here; it passes the day's id to observer, and the caller is expected to bind again.
 */
package com.elmemex.taskmanagement

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.elmemex.R
import unnamed.DateFormats
import unnamed.FontStyles
import unnamed.SelectableTaskDay
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.ViewStyler
import unnamed.applyFont
import unnamed.lookup

class RepeatDaySelectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnDaySelectedListener {
        fun onDaySelected(dayId: Int)
    }

    private lateinit var dayTextViews: List<TextView>
    /**
     * Receives the tapped day's id; with no observer set, taps do nothing.
     */
    var observer: OnDaySelectedListener? = null

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.repeat_day_selection_view, this)
        initDayViews()
    }

    fun bindTaskDays(taskDays: List<SelectableTaskDay>, editable: Boolean) {
        // A list with a size other than seven is ignored, and the labels keep their earlier state.
        if (taskDays.size != dayTextViews.size) {
            return
        }

        // The day with the lowest id goes to the first label, the next to the second, and so on.
        val days = taskDays.sortedBy { it.day.id }
        for ((index, day) in days.withIndex()) {
            val view = dayTextViews[index]
            view.text = DateFormats.formatNarrowDayOfWeek(day.day.dayOfWeek)
            applyDayState(view, day.selected, editable)
            // When not editable the views are disabled, so the click listener below only fires in
            // editing mode.
            view.isEnabled = editable

            view.setOnClickListener { observer?.onDaySelected(day.day.id) }
        }
    }

    private fun applyDayStyle(view: TextView, selected: Boolean) {
        if (selected) {
            // Read-only and selected: a circle in selectedColor, with text in the background
            // color.
            view.background = createCircleDrawable(ThemeColors.selectedColor)
            view.setTextColor(ThemeColors.backgroundColor)
        } else {
            // Read-only and unselected: no circle, only text in selectedColor.
            view.background = null
            view.setTextColor(ThemeColors.selectedColor)
        }
    }

    private fun applySelectedStyle(view: TextView, selected: Boolean) {
        // Editing always draws a circle; only its color shows whether the day is selected.
        val color = if (selected) ThemeColors.selectedDayColor else ThemeColors.unselectedDayColor
        view.background = createCircleDrawable(color)
        view.setTextColor(ThemeColors.backgroundColor)
    }

    private fun applyDayState(view: TextView, selected: Boolean, editable: Boolean) {
        if (editable) {
            applySelectedStyle(view, selected)
        } else {
            applyDayStyle(view, selected)
        }
    }

    private fun createCircleDrawable(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
    }

    private fun initDayViews() {
        if (isInEditMode) {
            // In the layout editor the day list is never set.
            return
        }

        setBackgroundColor(ThemeColors.backgroundColor)

        // The order of this list decides which sorted day each label shows.
        dayTextViews = listOf(
            findViewById(R.id.repeat_day_selection_textview1),
            findViewById(R.id.repeat_day_selection_textview2),
            findViewById(R.id.repeat_day_selection_textview3),
            findViewById(R.id.repeat_day_selection_textview4),
            findViewById(R.id.repeat_day_selection_textview5),
            findViewById(R.id.repeat_day_selection_textview6),
            findViewById(R.id.repeat_day_selection_textview7)
        )

        for (day in dayTextViews) {
            day.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
            3.lookup().let { padding -> day.setPadding(padding, padding, padding, padding) }
            ViewStyler.applyDefaults(day, 5, 15, 1, 2)
        }
    }
}

/** Sets the view's [RepeatDaySelectionView.observer]. */
fun RepeatDaySelectionView.setObserver(observer: RepeatDaySelectionView.OnDaySelectedListener?) { this.observer = observer }
