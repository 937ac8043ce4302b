/*
 * Shows one BroadcastMessageItem as a title, a date and a linkified message, and gathers long
 * presses on the row into one observer callback. The constructor inflates the layout, and
 * initViews then finds and styles the children; accept fills them for each item. Link taps and
 * long presses go to observer, which the view holder sets and maps to its listener.
 */
package com.elmemex.activityfeed.row.broadcastmessage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.BroadcastMessageItem
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.linkifyWithClickAndLongClick

class BroadcastMessageItemView : ConstraintLayout, Consumer2<BroadcastMessageItem> {

    //region Observation

    interface BroadcastMessageObserver {
        /**
         * Fired for a long press on the row itself or on any child whose listener forwards the
         * press to the row.
         */
        fun onLongClick()
        fun onUrlClicked(url: String)
    }

    //endregion

    //region Constructor

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // Full width, with height wrapping the content, so the row grows with the message.
        setLayoutParams(ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT))
        View.inflate(context, R.layout.broadcast_message_item_view, this)
        // Runs after the inflate, because it finds the children by id and fills the lateinit
        // fields that accept reads.
        initViews()
    }

    //endregion

    //region View overrides

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    //endregion

    //region Consumer overrides

    override fun accept(viewable: BroadcastMessageItem) {
        titleTextView.text = viewable.title
        dateTextView.text = viewable.getDateText()
        messageTextView.text = viewable.message
        // URL taps go to observer, and a null observer drops them; the long-click handler passed
        // here does nothing.
        messageTextView.linkifyWithClickAndLongClick({ url: String -> observer?.onUrlClicked(url) },
                { })
    }

    //endregion

    //region BroadcastMessageItemView

    //region Properties

    lateinit var titleTextView :TextView
        private set

    lateinit var dateTextView :TextView
        private set

    lateinit var messageTextView :TextView
        private set

    var observer :BroadcastMessageObserver? = null

    //endregion

    //region init

    private fun initViews() {
        setBackgroundColor(ThemeColors.backgroundColor)

        findViewById<ImageView>(R.id.broadcast_message_item_view_imageview)
                .also {
                    it.setImageDrawable(IconDrawables.getBroadcastIcon())
                    // performLongClick here resolves to this row view, not the child, so the row's
                    // own listener at the end of initViews handles the press and notifies the
                    // observer.
                    it.setOnLongClickListener {
                        performLongClick()
                        true
                    }
                }

        // Title and date share this size, while the message uses the larger SP_15.
        val textSize = TextSize.SP_13

        findViewById<TextView>(R.id.broadcast_message_item_view_title_textview)
                .also {
                    it.setTextColor(ThemeColors.textColor)
                    it.applyFont(FontStyles.regularStyle(textSize))
                    it.setOnLongClickListener {
                        performLongClick()
                        true
                    }
                    this.titleTextView = it
                }

        findViewById<TextView>(R.id.broadcast_message_item_view_date_textview)
                .also {
                    it.setTextColor(ThemeColors.secondaryTextColor)
                    it.applyFont(FontStyles.regularStyle(textSize))
                    it.setOnLongClickListener {
                        performLongClick()
                        true
                    }
                    this.dateTextView = it
                }

        findViewById<TextView>(R.id.broadcast_message_item_view_message_textview)
                .also {
                    it.setTextColor(ThemeColors.textColor)
                    it.applyFont(FontStyles.regularStyle(TextSize.SP_15))
                    it.setOnLongClickListener {
                        performLongClick()
                        true
                    }
                    messageTextView = it
                }

        // Every forwarding child listener above ends up here. Returning true marks the press as
        // handled even when observer is null.
        setOnLongClickListener {
            observer?.onLongClick()
            true
        }
    }

    //endregion

    //endregion
}
