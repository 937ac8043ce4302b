/*
 * Row view showing one user's completion of a task: profile image, name, and, for completed items,
 * a fixed message and the completion date, plus an optional selection icon. Construction inflates
 * the layout and runs initViews, which finds and styles the children and wires profile clicks and
 * throttled icon taps to the ItemObserver. accept then sets contents and visibility for each bound
 * item, resetting every field it touches so a reused row carries nothing over.
 */
package com.elmemex.taskmanagement.completionsummary.row.usercompletion

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.TaskUserCompletionItem
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.increaseHitArea
import com.jakewharton.rxbinding2.view.RxView

class TaskUserCompletionItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), Consumer2<TaskUserCompletionItem> {

    /**
     * Carries no item; the view holder adds the bound item before passing the tap on.
     */
    interface ItemObserver {
        fun onProfileClicked()
        fun onSelectionToggled()
    }

    // Properties:
    private lateinit var profileImageView: ProfileImageView
    /**
     * These lateinit fields are assigned in initViews; reading one before that throws.
     */
    private lateinit var nameTextView: TextView
    private lateinit var completionMessageTextView: TextView
    private lateinit var completionDateTextView: TextView
    private lateinit var selectionIconImageView: ImageView

    // Listeners:
    var observer: ItemObserver? = null

    // Init.
    init {
        // Set in code because the view is created without a parent: full width, with height
        // wrapping its content.
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Inflates the layout with this view as its root, so the findViewById calls in initViews
        // find the children.
        View.inflate(context, R.layout.task_user_completion_item_view, this)
        initViews()
    }

    /**
     * When the view is inflated from XML, initViews runs again after inflation completes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    // Properties Setup.
    /**
     * @param viewModel The item to display.
     */
    override fun accept(viewModel: TaskUserCompletionItem) {
        // Profile image and name are always displayed.
        this.profileImageView.accept(viewModel.profile)
        this.nameTextView.text = viewModel.name

        // Completed items show the message and date with the selected icon; other items hide both.
        if (viewModel.isComplete) {
            // Completed section.
            this.completionMessageTextView.visibility = View.VISIBLE
            this.completionDateTextView.visibility = View.VISIBLE
            this.completionDateTextView.text = viewModel.completionDate
            this.selectionIconImageView.setImageDrawable(IconDrawables.getSelectionIcon())
        } else {
            // Incomplete section.
            this.completionMessageTextView.visibility = View.GONE
            this.completionDateTextView.visibility = View.GONE
            // Clearing the text keeps a reused row from holding an earlier item's date.
            this.completionDateTextView.text = null
            this.selectionIconImageView.setImageDrawable(IconDrawables.getEmptySelectionIcon())
        }

        // The selection icon is only shown for selectable items.
        this.selectionIconImageView.visibility = if (viewModel.isSelectable) {
            // Applied after the icon choice, so visibility depends only on isSelectable, whatever
            // the completion state.
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    // ==============================================================================================
    // Event
    // ==============================================================================================

    // Profile.
    private fun onProfileClick(view: View) {
        // Forwards only the event; the holder supplies the item it concerns.
        this.observer?.onProfileClicked()
    }

    // UI Setup.
    private fun initViews() {
        setBackgroundColor(ThemeColors.background)

        // ----------------------------------------------------------------------------------------
        // Profile.
        // ----------------------------------------------------------------------------------------
        this.profileImageView = findViewById(R.id.task_user_completion_profile_imageview)
        this.profileImageView.setOnClickListener { view -> onProfileClick(view) }

        // ----------------------------------------------------------------------------------------
        // Name.
        // ----------------------------------------------------------------------------------------
        this.nameTextView = findViewById(R.id.task_user_completion_name_textview)
        this.nameTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        this.nameTextView.setTextColor(ThemeColors.text())

        // ----------------------------------------------------------------------------------------
        // Completion message.
        // ----------------------------------------------------------------------------------------
        this.completionMessageTextView = findViewById(R.id.task_user_completion_message_textview)
        this.completionMessageTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        this.completionMessageTextView.setTextColor(ThemeColors.text())
        // The message text is set once here; accept changes only its visibility.
        this.completionMessageTextView.text = LocalizedStrings.getTasksMarkedAsComplete()

        // ----------------------------------------------------------------------------------------
        // Completion date.
        // ----------------------------------------------------------------------------------------
        this.completionDateTextView = findViewById(R.id.task_user_completion_date_textview)
        this.completionDateTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        this.completionDateTextView.setTextColor(ThemeColors.text())
        // The date and the icon stay hidden until accept decides.
        this.completionDateTextView.visibility = View.GONE

        // ----------------------------------------------------------------------------------------
        // Checkmark icon.
        // ----------------------------------------------------------------------------------------
        this.selectionIconImageView = findViewById(R.id.task_user_completion_selection_imageview)
        this.selectionIconImageView.visibility = View.GONE

        // throttleFirst passes the first tap in each 500 ms window: taps at 0, 200 and 600 ms
        // deliver only those at 0 and 600.
        RxView.clicks(this.selectionIconImageView)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // observer is read at tap time, so taps made while it is null are dropped.
                    this.observer?.onSelectionToggled()
                },
                {
                    // Click stream errors are ignored.
                }
            )

        // increaseHitArea gets 5 for each side, enlarging the icon's touch target.
        this.selectionIconImageView.increaseHitArea(
            top = 5,
            right = 5,
            bottom = 5,
            left = 5
        )
    }

}
