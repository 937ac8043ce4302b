/*
 * Draws one task row and reports taps upward through its observer. initViews, run from init, looks
 * up and styles the children and wires clicks: taps on the toggle region are throttled and
 * forwarded as onToggleClicked, while taps on the row become onRowClicked. accept then picks the
 * completion icon and shows or hides the optional labels to match the model. observer is assigned
 * after construction, so taps that arrive while it is null are dropped by the safe calls.
 */
package com.elmemex.taskmanagement.list.row.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import java.util.concurrent.TimeUnit
import unnamed.AssignmentType
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.LocalizedStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.TaskListItemViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.ThemeIcons
import unnamed.applyFont
import unnamed.clicks
import io.reactivex.rxkotlin.subscribeBy
import unnamed.tintDrawable

internal class TaskListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): ConstraintLayout(context, attrs, defStyleAttr), Consumer2<TaskListItemViewModel> {

    interface ItemObserver {
        fun onToggleClicked()
        fun onRowClicked()
    }

    /**
     * Set by TaskListItemViewHolder; while it is null, taps are ignored.
     */
    var observer: ItemObserver? = null

    private lateinit var completionToggleIcon: ImageView
    private lateinit var toggleClickRegion: View
    private lateinit var checklistTitle: TextView
    private lateinit var title: TextView
    private lateinit var photoVerification: TextView
    private lateinit var recurrence: TextView
    private lateinit var completedBy: TextView

    init {
        setBackgroundColor(ThemeColors.background)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.task_list_item_view, this)

        initViews()
    }

    override fun accept(viewModel: TaskListItemViewModel) {
        when {
            // The selectable icons, filled or empty, appear only for the current user's tasks, and
            // then only if the task is not UNASSIGNED or nobody else has completed it. For
            // example, an UNASSIGNED task that is assigned to the current user and completed by
            // another user falls to the else branch. That branch shows a checkmark when the task
            // is complete for the current user and no icon otherwise.
            viewModel.isAssignedToCurrentUser() && (viewModel.assignmentType != AssignmentType.UNASSIGNED || !viewModel.isCompletedByAnotherUser()) -> {
                completionToggleIcon.setImageDrawable(
                    if (viewModel.isCompleteForCurrentUser) ThemeIcons.getSelectionIcon() else ThemeIcons.getEmptySelectionIcon()
                )
                
            }

            else -> {
                completionToggleIcon.setImageDrawable(
                    if (viewModel.isCompleteForCurrentUser) ThemeIcons.getTasksCheckmarkIcon() else null
                )
            }
        }

        // Rows not assigned to the current user hide the toggle region, so they cannot send
        // onToggleClicked even when a checkmark is shown.
        toggleClickRegion.visibility = if (viewModel.isAssignedToCurrentUser()) View.VISIBLE else View.GONE

        checklistTitle.text = viewModel.checklistTitle
        // A null or empty title is hidden, but one made only of spaces stays visible because
        // isNullOrEmpty does not ignore whitespace.
        checklistTitle.visibility = if (!viewModel.checklistTitle.isNullOrEmpty()) View.VISIBLE else View.GONE

        title.text = viewModel.title

        photoVerification.visibility = if (viewModel.requiresPhoto()) View.VISIBLE else View.GONE

        // isNullOrBlank is used here, so a whitespace-only recurrence label is hidden, unlike the
        // checklist title.
        recurrence.visibility = if (!viewModel.recurrenceLabel().isNullOrBlank()) View.VISIBLE else View.GONE
        recurrence.text = viewModel.recurrenceLabel()

        completedBy.visibility = if (!viewModel.assignmentLabel().isNullOrBlank()) View.VISIBLE else View.GONE
        completedBy.text = viewModel.assignmentLabel()
    }

    private fun initViews() {
        completionToggleIcon = findViewById(R.id.task_list_item_view_completion_toggle_icon_imageview)

        toggleClickRegion = findViewById<View>(R.id.task_list_item_view_completion_click_region).apply {
            // throttleFirst forwards the first tap and drops any others within the next 500 ms.
            // For example, taps at 0, 200 and 600 ms send onToggleClicked twice, at 0 and 600.
            clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { },
                    onNext = { _ -> observer?.onToggleClicked() }
                )
        }

        // The arrow icon never changes, so it is tinted once here and no reference to it is kept.
        findViewById<ImageView>(R.id.task_list_item_view_right_arrow_imageview).apply {
            setImageDrawable(
                ThemeIcons.getRightArrowIcon().tintDrawable(ThemeColors.accent)
            )
        }

        checklistTitle = findViewById<TextView>(R.id.task_list_item_view_checklist_title_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.secondaryText())
            // Hidden until accept supplies a non-empty checklist title.
            visibility = View.GONE
        }

        title = findViewById<TextView>(R.id.task_list_item_view_title_textview).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryText())
        }

        photoVerification = findViewById<TextView>(R.id.task_list_item_view_photo_verification_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.error)
            // This text is fixed; accept only toggles the label's visibility.
            text = LocalizedStrings.getTasksPhotoRequiredLabel()
        }

        recurrence = findViewById<TextView>(R.id.task_list_item_view_recurrence_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.secondaryText())
        }

        completedBy = findViewById<TextView>(R.id.task_list_item_view_completed_by_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.secondaryText())
        }

        // A tap anywhere on the row opens the task, through whichever observer is set at the time
        // of the tap.
        setOnClickListener {
            observer?.onRowClicked()
        }
    }
}
