/*
 * Renders the main content block of a task's detail screen from a TaskDetailContentViewModel and
 * reports user taps to a TaskDetailContentObserver. Construction inflates the layout, and
 * bindViews styles each child once and keeps it in a lateinit field, so each later accept call
 * only sets text and visibility. The checklist chip, description links and the mark-complete
 * button all read the nullable observer field at tap time, so the observer can be attached after
 * accept runs, as the view holder does.
 */
package com.elmemex.taskmanagement.detail.row.content

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.elmemex.R
import com.elmemex.common.view.iconsolidbutton.IconSolidButtonView
import java.util.concurrent.TimeUnit
import unnamed.Consumer2
import unnamed.DensityUtils
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.MarkCompleteButtonState
import unnamed.TaskDetailContentViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import com.jakewharton.rxbinding2.view.RxView
import unnamed.applyFont
import unnamed.linkifyWithClick
import io.reactivex.rxkotlin.subscribeBy

class TaskDetailContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    ConstraintLayout(context, attrs, defStyleAttr), Consumer2<TaskDetailContentViewModel> {


    /**
     * All of these are assigned in bindViews during init, so they are ready before any accept
     * call; reading one earlier would throw.
     */
    private lateinit var checklistLayout: LinearLayout
    private lateinit var checklistTitle: TextView
    private lateinit var title: TextView
    private lateinit var photoRequired: TextView
    private lateinit var dueDate: TextView
    private lateinit var recurrence: TextView
    private lateinit var description: TextView
    private lateinit var markCompleteButton: IconSolidButtonView
    private lateinit var completeButtonGroup: Group

    /**
     * Read only when a tap happens; while it is null, checklist, link and mark-complete taps are
     * dropped.
     */
    var observer: TaskDetailContentObserver? = null

    init {

        // Fill the parent's width and take only the height the content needs.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        // The children must be inflated before bindViews, which looks each one up by id.
        inflate(context, R.layout.task_detail_content_view, this)

        bindViews()
    }

    override fun accept(viewModel: TaskDetailContentViewModel) {
        // The checklist chip appears only when there is both a non-empty name and a checklist id;
        // otherwise its text and click listener are cleared as well, so a reused view keeps
        // nothing from an earlier task.
        if (!viewModel.checklistName().isNullOrEmpty() && viewModel.checklistId() != null) {
            checklistTitle.text = viewModel.checklistName()
            checklistLayout.visibility = VISIBLE
            checklistLayout.setOnClickListener {
                observer?.onChecklistClick(viewModel.checklistId())
            }
        } else {
            checklistTitle.text = null
            checklistLayout.visibility = GONE
            checklistLayout.setOnClickListener(null)
        }

        title.text = viewModel.title
        dueDate.text = viewModel.dueDateText()
        recurrence.text = viewModel.recurrenceText()
        // The recurrence text is always set, but the row is hidden when the view model reports no
        // recurrence.
        recurrence.visibility = if (viewModel.recurrence().isNone()) GONE else VISIBLE
        description.visibility = if (viewModel.description.isNullOrEmpty()) GONE else VISIBLE
        description.text = viewModel.description
        // Reapplied on every bind so that link taps in the new description go to onUrlClick.
        description.linkifyWithClick { observer?.onUrlClick(it) }
        // The button's icon and enabled state come from two separate view-model flags.
        markCompleteButton.accept(MarkCompleteButtonState(
            iconShown = viewModel.markCompleteIconShown(),
            enabled = viewModel.markCompleteEnabled()))
        // Here and for the photo label, comparing with true makes a null answer hide the view.
        completeButtonGroup.visibility = if (viewModel.showsCompleteButton() == true) VISIBLE else GONE
        photoRequired.visibility =
            if (viewModel.isPhotoRequired() == true) VISIBLE
            else GONE
    }

    private fun bindViews() {
        // Colors, fonts and fixed texts are applied only here; accept never changes styling.
        setBackgroundColor(ThemeColors.backgroundColor)
        findViewById<LinearLayout>(R.id.task_detail_content_view_checklist_layout).apply {
            background = GradientDrawable().apply{
                shape = GradientDrawable.RECTANGLE
                setColor(ThemeColors.checklistBackgroundColor)
                // The large 100 dp radius, converted to pixels, rounds the chip's ends.
                cornerRadius = DensityUtils.converter.dpToPx(100).toFloat()
            }
            // Hidden until accept finds a checklist to show.
            visibility = GONE

            checklistLayout = this
        }
        findViewById<TextView>(R.id.task_detail_content_view_checklist_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.textPrimary())
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1

            checklistTitle = this
        }
        findViewById<ImageView>(R.id.task_detail_content_view_checklist_imageview).apply {
            setImageDrawable(IconDrawables.getRightArrowIcon())

        }
        findViewById<TextView>(R.id.task_detail_content_view_title_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
            setTextColor(ThemeColors.textPrimary())

            title = this
        }
        findViewById<TextView>(R.id.task_detail_content_view_photo_required_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.photoRequiredColor)
            // The label text is fixed; accept only toggles its visibility.
            text = LocalizedStrings.tasksPhotoRequiredLabel()
            photoRequired = this
        }
        findViewById<TextView>(R.id.task_detail_content_view_due_date_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.textSecondary())

            dueDate = this
        }
        findViewById<TextView>(R.id.task_detail_content_view_recurrence_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.textSecondary())

            recurrence = this
        }
        findViewById<TextView>(R.id.task_detail_content_view_description_textview).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
            setTextColor(ThemeColors.textPrimary())

            description = this
        }
        // The click stream is subscribed once, here, for the view's lifetime; its error handler
        // ignores errors, and each tap that passes the throttle goes to whatever observer is set
        // at that moment.
        findViewById<IconSolidButtonView>(R.id.task_detail_content_view_mark_complete_button).apply {
            visibility = GONE

            // Only the first tap within 500 ms is delivered
            RxView.clicks(this)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { },
                    onNext = {
                        observer?.onMarkCompleteClick()
                    })

            markCompleteButton = this
        }

        // Accept shows or hides this ConstraintLayout Group, which sets the visibility of the
        // views it references in the layout.
        completeButtonGroup = findViewById(R.id.task_detail_content_view_complete_button_group)
    }

    /**
     * Callbacks the hosting screen implements to react to mark-complete taps, checklist taps
     * (given the checklist id) and taps on links in the description.
     */
    interface TaskDetailContentObserver{
        fun onMarkCompleteClick()
        fun onChecklistClick(checklistResId: Int)
        fun onUrlClick(url: String)
    }
}
