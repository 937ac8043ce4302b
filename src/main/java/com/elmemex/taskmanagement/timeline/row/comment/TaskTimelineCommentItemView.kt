/*
 * Shows one comment entry of a task timeline. initViews looks up and styles the children once the
 * layout is in place, and accept then fills the title, relative time, comment text and photo from
 * a view model, showing the comment and photo only when they are present. The photo is loaded
 * through ImageLoader, whose callbacks toggle the progress bar and set or clear the image. Taps on
 * the photo and on links in the comment go to the optional observer, which must be set for any
 * event to leave the view.
 */
package com.elmemex.taskmanagement.timeline.row.comment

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
import unnamed.FontStyles
import unnamed.ImageLoadOptions
import unnamed.ImageLoader
import unnamed.ImageSource
import unnamed.MentionHelper
import unnamed.TaskTimelineCommentItemViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.ViewModelConsumer
import unnamed.applyFont
import me.saket.bettermovementmethod.BetterLinkMovementMethod

class TaskTimelineCommentItemView : ConstraintLayout, ViewModelConsumer<TaskTimelineCommentItemViewModel> {

    //region Observer
    interface Observer {
        fun onPhotoClick()
        fun onImageSelected(nudgeUserId: Int)
        fun onUrlClick(urlString: String)
    }
    //endregion

    //region Properties
    var observer: Observer? = null
    private lateinit var titleTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var photoView: OrientationAspectRatioImageView
    private lateinit var photoProgressBar: ProgressBar
    private lateinit var commentTextView: SelectableTextView
    //endregion

    //region Constructor
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.task_timeline_comment_item_view, this)
        initViews()
    }
    //endregion

    //region ViewGroup Lifecycle Methods
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs when this view is inflated from a layout file; initViews reassigns the same fields,
        // listeners and styling each time it is called.
        initViews()
    }
    //endregion

    //region Consumer
    override fun accept(viewModel: TaskTimelineCommentItemViewModel) {
        titleTextView.text = viewModel.title
        dateTextView.text = viewModel.relativeTime

        // Accept comment data.
        val commentText = viewModel.comment.displayText()

        val commentIsEmpty = commentText.isNullOrBlank()
        commentTextView.visibility = if (commentIsEmpty) View.GONE else View.VISIBLE
        // The text is set even when it is null or blank, so a recycled row never keeps an earlier
        // comment behind its hidden view.
        commentTextView.setText(commentText)

        // Accept photo data.
        val photoIsEmpty = (viewModel.photo == ImageSource.EmptyImage.EMPTY)
        // Only visibility depends on this check; the load below runs for every source, the empty
        // one included.
        photoView.visibility = if (photoIsEmpty) View.GONE else View.VISIBLE

        // Load photo view image.
        val photoPlaceholder = ImageLoader.createPlaceholder()
        val loadFailedPlaceholder = ImageLoader.createPlaceholder()
        val imageOptionsBuilder = ImageLoadOptions.forView(photoView)
        // The progress bar is shown when a load starts and hidden again by whichever of the
        // failed, ready or cleared callbacks follows. Those callbacks give the photo view its
        // failed image, the loaded bitmap, or null, respectively.
        ImageLoader.load(
                view = this,
                source = viewModel.photo,
                placeholder = photoPlaceholder,
                loadFailedPlaceholder = loadFailedPlaceholder,
                shouldFadeInInFlightPlaceholder = true,
                builder = imageOptionsBuilder,
                onStartLoad = {
                    photoProgressBar.visibility = View.VISIBLE
                },
                onLoadFailed = {
                    photoProgressBar.visibility = View.GONE
                    photoView.showLoadFailedImage()
                },
                onResourceReady = { loadedDrawable ->
                    photoProgressBar.visibility = View.GONE
                    val loadedBitmap = loadedDrawable?.toBitmap()
                    photoView.setAspectImageBitmap(loadedBitmap)
                },
                onLoadCleared = {
                    photoProgressBar.visibility = View.GONE
                    photoView.setAspectImageBitmap(null)
                })
    }
    //endregion

    //region Init Views
    private fun initViews() {
        // In the layout editor preview the theme lookups and styling are skipped, which leaves the
        // lateinit fields unassigned.
        if (isInEditMode)
            return

        setBackgroundColor(ThemeColors.backgroundColor)

        val timelineDotView = findViewById<View>(R.id.task_timeline_dot)
        // The cast requires the dot drawable resource to be a shape, whose fill is then replaced
        // with the theme's dot colour.
        val backgroundDrawable = ResourcesCompat.getDrawable(timelineDotView.resources, R.drawable.task_timeline_dot, null) as GradientDrawable
        backgroundDrawable.setColor(ThemeColors.dotColor)
        timelineDotView.background = backgroundDrawable

        titleTextView = findViewById(R.id.task_timeline_comment_item_title_textview)
        titleTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        titleTextView.setTextColor(ThemeColors.primaryTextColor)

        dateTextView = findViewById(R.id.task_timeline_comment_item_date_textview)
        dateTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        dateTextView.setTextColor(ThemeColors.secondaryTextColor)

        photoView = findViewById(R.id.task_timeline_comment_item_photo_view)
        // Photo, progress bar and comment start hidden; accept decides what to show for each bound
        // view model.
        photoView.visibility = View.GONE
        photoView.setOnClickListener { onPhotoClicked() }

        photoProgressBar = findViewById(R.id.task_timeline_comment_item_photo_progressbar)
        photoProgressBar.visibility = View.GONE

        commentTextView = findViewById(R.id.task_timeline_comment_item_comment_textview)
        commentTextView.applyFont(FontStyles.regularStyle(TextSize.SP_17))
        commentTextView.setTextColor(ThemeColors.primaryTextColor)
        commentTextView.visibility = View.GONE

        val textViewMovementMethod = BetterLinkMovementMethod.newInstance()
        // Returning true marks the link click as handled, so the movement method does not open the
        // URL itself and routing is left to onCommentLinkTouched.
        textViewMovementMethod.setOnLinkClickListener { _: TextView?, urlString: String? ->
            onCommentLinkTouched(urlString)
            // Return true to stop the click touch
            return@setOnLinkClickListener true
        }
        commentTextView.movementMethod = textViewMovementMethod
    }
    //endregion

    //region Events
    private fun onPhotoClicked() {
        observer?.onPhotoClick()
    }

    /**
     * A nudge mention link carries a user id, which is parsed and reported through
     * onImageSelected; every other link goes to onUrlClick with its raw string.
     */
    private fun onCommentLinkTouched(urlString: String?) {
        // Check if it was a nudged user
        if (MentionHelper.isNudgeMention(urlString)) {
            val nudgeUserId = MentionHelper.parseNudgeUserId(urlString!!)
            observer?.onImageSelected(nudgeUserId)
        } else {
            observer?.onUrlClick(urlString!!)
        }
    }
    //endregion
}
