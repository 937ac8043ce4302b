/*
 * Renders one mention row of the activity feed and turns taps into observer callbacks. The
 * constructor inflates the layout into itself and styles the children, then accept fills the icon,
 * title, date and message from a view model. Taps on the message text report a row click, while
 * link taps are split into nudge mentions, which are reported with a parsed profile id, and other
 * URLs. Nothing is reported while observer is null.
 */
package com.elmemex.activityfeed.row.mention

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import unnamed.ActivityFeedMentionItemViewModel
import unnamed.ClickableLinkMovementMethod
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.MentionHelper
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.tintDrawable

class ActivityFeedMentionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<ActivityFeedMentionItemViewModel> {

    /*
     * Observer
     */

    interface ItemObserver {
        fun onRowClick()

        fun onMentionClick(profileId: Int)

        fun onUrlClick(url: String)
    }

    /**
     * Set by the view holder; while it is null, every tap is dropped.
     */
    var observer: ItemObserver? = null

    /*
     * Child
     */

    private lateinit var iconImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var messageTextView: TextView

    /*
     * Initialization
     */

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Attaching to this view makes the layout's children its descendants, which initViews then
        // finds by id.
        View.inflate(context, R.layout.activity_feed_mention_item_view, this)
        initViews()
    }

    /*
     * View Lifecycle
     */

    override fun onFinishInflate() {
        // Runs only when this view is declared in an XML layout; initViews then repeats its
        // lookups and styling, which only reassigns the same fields.
        super.onFinishInflate()

        // Setup UI
        initViews()
    }

    /*
     * Render
     */

    override fun accept(viewable: ActivityFeedMentionItemViewModel) {
        // Replaces the tinted default mention icon set in initViews.
        iconImageView.setImageDrawable(viewable.getIcon())
        titleTextView.text = viewable.title
        dateTextView.text = viewable.getDateText()
        messageTextView.text = viewable.getMentionText()
    }

    /*
     * Init UI
     */

    private fun initViews() {
        setBackgroundColor(ThemeColors.rowBackgroundColor)

        iconImageView = findViewById<ImageView>(R.id.activity_feed_mention_item_icon_imageview).apply {
            setImageDrawable(IconDrawables.getMentionIcon().tintDrawable(ThemeColors.iconTintColor))
        }

        titleTextView = findViewById<TextView>(R.id.activity_feed_mention_item_title_textview).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_13))
            setTextColor(ThemeColors.primaryTextColor())
        }

        dateTextView = findViewById<TextView>(R.id.activity_feed_mention_item_date_textview).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_13))
            setTextColor(ThemeColors.secondaryTextColor())
        }

        messageTextView = findViewById<SelectableTextView>(R.id.activity_feed_mention_item_message_textview).apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryTextColor())
            // Taps on the selectable message text are sent to onViewClick, so they count as row
            // clicks.
            setTextIsSelectableWithClick { view ->
                onViewClick(view)
            }
            movementMethod = ClickableLinkMovementMethod.getInstance().apply {
                setOnLinkClickListener { widget: TextView, url: String ->
                    onLinkClick(widget, url)
                }
            }
        }
    }

    /*
     * Event
     */

    private fun onViewClick(view: View) {
        observer?.onRowClick()
    }

    /**
     * Always returns true. A URL that MentionHelper recognises as a nudge mention has its user id
     * parsed and reported through onMentionClick; any other URL goes to onUrlClick unchanged.
     */
    private fun onLinkClick(widget: TextView, url: String): Boolean {
        if (MentionHelper.isNudgeMention(url)) {
            val profileId = MentionHelper.parseNudgeUserId(url)
            observer?.onMentionClick(profileId)
        } else {
            observer?.onUrlClick(url)
        }
        return true
    }
}
