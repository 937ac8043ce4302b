/*
 * Shows one TitledItem3 as a title and an optional linkified message inside a ConstraintLayout
 * that inflates its own layout. The constructor inflates the layout first, and initViews then
 * finds, styles and stores the two text views, so accept only works after construction. Taps on
 * links in the message go to observer, which the owning view holder sets.
 */
package com.elmemex.activityfeed.row.announcement

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.TitledItem3
import unnamed.applyFont
import unnamed.linkifyWithClick

class AnnouncementItemView : ConstraintLayout, Consumer2<TitledItem3> {

    //region Observation

    interface UrlObserver {
        fun onUrlClicked(url: String)
    }

    //endregion

    //region Constructor

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // Matches the parent's width and wraps its content's height, so each row spans the list
        // and grows with its message.
        setLayoutParams(ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT))
        View.inflate(context, R.layout.announcement_item_view, this)
        // Must run after the inflate, because it finds the children by id and assigns the lateinit
        // text views that accept reads.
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

    override fun accept(viewable: TitledItem3) {
        titleTextView.text = viewable.title

        val subTitle = viewable.subtitle
        // Hides the message when the subtitle is null, empty or only whitespace, so "  " gives
        // GONE and any other text shows it.
        messageTextView.visibility = if (subTitle == null || subTitle.isBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        messageTextView.text = viewable.subtitle
        // Link taps go to whatever observer is current at tap time; with no observer set, the tap
        // is dropped.
        messageTextView.linkifyWithClick { url: String -> observer?.onUrlClicked(url) }
    }

    //endregion

    //region AnnouncementItemView

    //region Properties

    lateinit var titleTextView :SelectableTextView
        private set

    lateinit var messageTextView :SelectableTextView
        private set

    /**
     * Assigned in AnnouncementViewHolder's init and null until then.
     */
    var observer :UrlObserver? = null

    //endregion

    //region init

    private fun initViews() {
        setBackgroundColor(ThemeColors.backgroundColor)

        findViewById<ImageView>(R.id.announcement_item_view_imageview).setImageDrawable(IconDrawables.getMoreRateIcon())

        findViewById<SelectableTextView>(R.id.announcement_item_view_title_textview)
                .also {
                    it.setTextColor(ThemeColors.textColor)
                    it.applyFont(FontStyles.regularStyle(TextSize.SP_13))
                    it.setTextIsSelectable(true)
                    titleTextView = it
                }

        findViewById<SelectableTextView>(R.id.announcement_item_view_message_textview)
                .also {
                    it.setTextColor(ThemeColors.textColor)
                    it.applyFont(FontStyles.regularStyle(TextSize.SP_15))
                    it.setTextIsSelectable(true)
                    messageTextView = it
                }
    }

    //endregion

    //endregion
}
