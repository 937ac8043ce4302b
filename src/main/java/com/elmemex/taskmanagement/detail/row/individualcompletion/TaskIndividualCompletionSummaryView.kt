/*
 * Shows one person's completion row with a profile image, a name and an optional selection icon.
 * Construction inflates the layout and finds the child views, and inflation from XML finds them
 * again in onFinishInflate; accept then fills them from a view model. Taps on the profile image,
 * and throttled taps on the selection icon, go to the Observer, which may be null, in which case
 * they do nothing.
 */
package com.elmemex.taskmanagement.detail.row.individualcompletion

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
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TaskIndividualCompletionSummaryViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import unnamed.applyFont
import unnamed.increaseHitArea
import io.reactivex.rxkotlin.subscribeBy

class TaskIndividualCompletionSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), Consumer2<TaskIndividualCompletionSummaryViewModel> {

    interface Observer {
        fun onProfileClicked()
        fun onSelectionClicked()
    }

    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        inflate(context, R.layout.task_individual_completion_summary_view, this)
        setupViews()
    }

    /**
     * Read when a click happens, not at setup, so it can be assigned after construction, as the
     * view holder does.
     */
    var observer: Observer? = null

    private lateinit var profileImageView: ProfileImageView
    private lateinit var nameTextView: TextView
    private lateinit var selectionImageView: ImageView

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    /**
     * Every call sets every child view again, so a row reused for another item keeps no stale
     * image, name, icon or visibility.
     */
    override fun accept(viewModel: TaskIndividualCompletionSummaryViewModel) {
        profileImageView.accept(viewModel.profileImage)
        nameTextView.text = viewModel.fullName
        // A filled icon marks a complete entry and an empty icon an incomplete one.
        selectionImageView.setImageDrawable(
            if (viewModel.isComplete) IconDrawables.getSelectionIcon() else IconDrawables.getEmptySelectionIcon()
        )
        selectionImageView.visibility =
            if (viewModel.isSelectionEnabled) View.VISIBLE else View.GONE
    }

    private fun setupViews() {
        setBackgroundColor(ThemeColors.rowBackgroundColor)

        // Profile taps reach the observer at once, without the throttling the selection icon gets.
        profileImageView = findViewById<ProfileImageView>(R.id.task_individual_completion_profile_imageview).apply {
            setOnClickListener { observer?.onProfileClicked() }
        }

        nameTextView = findViewById<TextView>(R.id.task_individual_completion_name_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryTextColor())
        }

        selectionImageView = findViewById<ImageView>(R.id.task_individual_completion_selection_imageview).apply {
            // Hidden until accept sees selection enabled. With throttleFirst at 500 ms, taps at 0
            // ms and 300 ms give one callback and a tap at 600 ms gives another.
            visibility = View.GONE
            // Throttled clicks on the selection icon; errors are ignored
            RxView.clicks(this)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { }, onNext = { observer?.onSelectionClicked() })
            // Enlarges the small icon's tappable area by 5 on each of its four sides.
            increaseHitArea(5, 5, 5, 5)
        }
    }
}
