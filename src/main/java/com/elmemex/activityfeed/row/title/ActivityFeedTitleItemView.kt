/*
 * Renders a header row with a title and a clear button, and reports clear-button taps to an
 * observer. Construction inflates the layout into itself and styles both children; accept then
 * sets the title and shows the button only for clearable models.
 */
package com.elmemex.activityfeed.row.title

import android.util.AttributeSet
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ActivityFeedTitleItemViewModel
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.increaseHitArea

class ActivityFeedTitleItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<ActivityFeedTitleItemViewModel> {

    /*
     * Observer
     */

    interface ItemObserver {
        fun onClearClick()
    }

    /**
     * Set by the view holder; while it is null, clear taps are dropped.
     */
    var observer: ItemObserver? = null

    /*
     * Child
     */

    private lateinit var titleTextView: TextView
    private lateinit var clearButton: ImageView

    /*
     * Initialization
     */

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.activity_feed_title_item_view, this)
        initViews()
    }

    /*
     * View Lifecycle
     */

    override fun onFinishInflate() {
        // Called only for instances declared in XML; initViews re-runs, reassigning the same
        // fields and listener.
        super.onFinishInflate()

        // Setup UI
        initViews()
    }

    /*
     * Render
     */

    override fun accept(viewModel: ActivityFeedTitleItemViewModel) {
        titleTextView.text = viewModel.title
        // GONE, unlike INVISIBLE, takes the button out of the layout.
        clearButton.visibility = if (viewModel.isClearable()) View.VISIBLE else View.GONE
    }

    /*
     * Init UI
     */

    private fun initViews() {
        // Header rows use headerBackgroundColor, unlike the row background color of mention rows.
        setBackgroundColor(ThemeColors.headerBackgroundColor)

        titleTextView = findViewById<TextView>(R.id.activity_feed_title_item_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.primaryTextColor())
        }

        clearButton = findViewById<ImageView>(R.id.activity_feed_clear_button).apply {
            // The icon is fixed here; accept only toggles its visibility.
            setImageDrawable(IconDrawables.getCancelIcon2())

            // Increase ClearButtonImageView hit area
            increaseHitArea(this, top = 5, right = 5, bottom = 5, left = 5)
            setOnClickListener { view ->
                onClearButtonClick(view)
            }
        }
    }


    /*
     * Event
     */

    private fun onClearButtonClick(view: View) {
        observer?.onClearClick()
    }
}
