/*
 * Renders a verification entry of a task timeline: a title, a date, an optional comment with
 * tappable mentions and links, and an optional photo that loads asynchronously behind a progress
 * bar. Construction inflates the layout and runs initViews. initViews looks up and styles every
 * child and hides the comment, photo and progress bar until data arrives. accept fills these views
 * from a view model and starts the image load, whose callbacks toggle the progress bar and set or
 * clear the bitmap. Taps on the photo and on comment links go to the optional observer, which a
 * view holder assigns.
 */
package com.elmemex.taskmanagement.timeline.row.verification

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import com.elmemex.common.view.imageview.OrientationAspectRatioImageView
import unnamed.AspectImageOptions
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.ImageLoader
import unnamed.ImageSource
import unnamed.MentionHelper
import unnamed.MentionMovementMethod
import unnamed.TaskTimelineVerificationViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class TaskTimelineVerificationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), Consumer2<TaskTimelineVerificationViewModel> {

    //region Views
    lateinit var titleTextView: TextView
    lateinit var dateTextView: TextView
    lateinit var photoView: OrientationAspectRatioImageView
    lateinit var photoProgressBar: ProgressBar
    lateinit var commentTextView: SelectableTextView
    //endregion

    //region Observer
    interface Observer {
        fun onMentionClicked(uid: Int)
        fun onLinkClicked(url: String)
        fun onPhotoClicked()
    }
    /**
     * This stays null until a holder assigns it, and until then the safe calls drop every tap.
     */
    var observer: Observer? = null
    //endregion

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.task_timeline_verification_item_view, this)

        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    //region Consumer
    override fun accept(viewModel: TaskTimelineVerificationViewModel) {
        titleTextView.text = viewModel.title
        dateTextView.text = viewModel.dateText

        // Comment
        val commentText = viewModel.comment.text
        // A null or blank comment collapses the view, so "  " hides it, while the text is still
        // assigned either way.
        commentTextView.visibility = if (commentText.isNullOrBlank().not()) View.VISIBLE else View.GONE
        commentTextView.text = commentText

        // Image
        photoView.visibility = if (viewModel.imageSource != ImageSource.EmptyImage) View.VISIBLE else View.GONE
        // The spinner is shown before loading and hidden again by the error, load and cancel
        // callbacks. A cancelled load sets a null bitmap, so the photo view holds no image
        // afterwards.
        ImageLoader.loadImage(
            viewComponent = this,
            imageSource = viewModel.imageSource,
            errorImage = ImageLoader.createPlaceholder(),
            placeholderImage = ImageLoader.createPlaceholder(),
            shouldCacheMemory = true,
            imageOptions = AspectImageOptions.forView(photoView),
            onBeforeLoad = {
                photoProgressBar.visibility = View.VISIBLE
            },
            onError = {
                photoProgressBar.visibility = View.GONE

                photoView.showLoadFailedImage()
            },
            onLoad = {
                photoProgressBar.visibility = View.GONE

                photoView.setAspectImageBitmap(it?.toBitmap())
            },
            onCanceled = {
                photoProgressBar.visibility = View.GONE

                photoView.setAspectImageBitmap(null)
            }
        )
    }
    //endregion

    //region Init
    private fun initViews() {
        // In the layout editor none of the helpers run, so every lateinit view stays unassigned.
        if (isInEditMode) {
            return
        }

        initView()
        initDot()
        initTitleTextView()
        initDateTextView()
        initPhotoView()
        initProgressBar()
        initCommentTextView()
    }

    private fun initView() {
        setBackgroundColor(ThemeColors.backgroundColor)
    }

    private fun initDot() {
        val dotView = findViewById<View>(R.id.task_timeline_dot)
        val gradientDrawable =
            ResourcesCompat.getDrawable(dotView.resources, R.drawable.task_timeline_dot, null) as GradientDrawable
        gradientDrawable.setColor(ThemeColors.accentColor())
        dotView.background = gradientDrawable
    }

    private fun initTitleTextView() {
        titleTextView = findViewById(R.id.task_timeline_verification_item_title_textview)
        titleTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        titleTextView.setTextColor(ThemeColors.primaryTextColor())
    }

    private fun initDateTextView() {
        dateTextView = findViewById(R.id.task_timeline_verification_item_date_textview)
        dateTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        dateTextView.setTextColor(ThemeColors.secondaryTextColor())
    }

    private fun initCommentTextView() {
        commentTextView = findViewById(R.id.task_timeline_verification_item_comment_textview)
        commentTextView.applyFont(FontStyles.regularStyle(TextSize.SP_17))
        commentTextView.setTextColor(ThemeColors.primaryTextColor())
        // The comment stays hidden until accept receives a comment that is not blank.
        commentTextView.visibility = View.GONE

        val movementMethod = MentionMovementMethod.getInstance()
        // Link taps in the comment are routed to onCommentLinkClicked, which splits mentions from
        // ordinary links.
        movementMethod.setOnLinkClickListener { textView, link ->
            onCommentLinkClicked(textView, link)
        }
        commentTextView.movementMethod = movementMethod
    }

    private fun initPhotoView() {
        photoView = findViewById(R.id.task_timeline_verification_item_photo_view)
        // The photo is hidden here and is shown again by accept for any image source other than
        // EmptyImage.
        photoView.visibility = View.GONE
        photoView.setOnClickListener {
            onPhotoClicked()
        }
    }

    private fun initProgressBar() {
        photoProgressBar = findViewById(R.id.task_timeline_verification_item_photo_progressbar)
        photoProgressBar.visibility = View.GONE
    }
    //endregion

    //region Actions
    private fun onPhotoClicked() {
        observer?.onPhotoClicked()
    }

    // Mention links report the user id; other links are passed on as they are.
    private fun onCommentLinkClicked(textView: TextView, link: String): Boolean {
        // Only links that MentionHelper recognises as nudge mentions are parsed into an integer
        // user id.
        if (MentionHelper.isNudgeMention(link)) {
            val userId = MentionHelper.parseNudgeUserId(link)
            observer?.onMentionClicked(userId)

        } else {
            observer?.onLinkClicked(link)
        }

        // It always returns true, whether or not an observer is set, so every link tap is reported
        // to the movement method as handled.
        return true
    }
    //endregion
}
