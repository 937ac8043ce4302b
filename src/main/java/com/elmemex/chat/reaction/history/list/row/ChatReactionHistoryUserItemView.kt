/*
 * Shows one user row in the reaction history list, a profile image beside the user's name, filled
 * from a view model passed to accept. The constructor inflates the row layout into this view and
 * then finds and styles the child views, and onFinishInflate repeats that setup when the view is
 * inflated from XML. A click anywhere on the row goes to the optional ClickObserver, and nothing
 * happens if none is set.
 */
package com.elmemex.chat.reaction.history.list.row

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.ChatReactionHistoryUserItemViewModel
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.setBorderlessForeground

class ChatReactionHistoryUserItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs), Consumer2<ChatReactionHistoryUserItemViewModel> {

    /**
     * The click carries no data, so whoever sets this observer must track which model the row
     * currently shows.
     */
    interface ClickObserver {
        /**
         * Event callback on item clicked.
         */
        fun onClick()
    }

    /**
     * Observer for handling clicks.
     */
    var observer: ClickObserver? = null

    /**
     * Assigned in initViews; accept relies on initViews having run, or reading these lateinit
     * fields throws.
     */
    private lateinit var profileImageView: ProfileImageView
    private lateinit var titleTextView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    override fun accept(viewModel: ChatReactionHistoryUserItemViewModel) {
        titleTextView.text = viewModel.userName
        // The image model is handed to ProfileImageView, which draws it itself.
        profileImageView.accept(viewModel.profileImage)
    }

    private fun initViews() {
        setBackgroundColor(ThemeColors.contentBackgroundColor)
        profileImageView = findViewById(R.id.chat_reaction_history_user_item_image_view)
        titleTextView = findViewById<TextView>(R.id.chat_reaction_history_user_item_title_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
            setTextColor(ThemeColors.textColor())
        }

        setOnClickListener { observer?.onClick() }
        setBorderlessForeground()
    }

    init {
        // Set before inflation so the row fills the list width and is only as tall as its content.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.chat_reaction_history_user_item_view, this)
        initViews()
    }
}
