/*
 * Draws one chat participant row, with a profile image and a semibold title, filled from a
 * ChatParticipantViewModel through accept. The view inflates its own layout and binds its child
 * views in initViews, which also themes the row and installs the row click handler. A tap goes to
 * the single ClickListener held in observer, which the view holder sets. accept needs initViews to
 * have run, since it writes to lateinit views.
 */
package com.elmemex.chat.contact.participant.row

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.ChatParticipantViewModel
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.setBorderlessForeground

class ChatParticipantItemView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs),
    Consumer2<ChatParticipantViewModel> {

    constructor(context: Context) : this(context, null)

    init {
        layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.chat_participant_item_view, this)
        initViews()
    }

    lateinit var profileImageView: ProfileImageView
    lateinit var titleTextView: TextView

    /**
     * Only one listener is held, so setting it again replaces the previous one, and while it is
     * null taps are dropped.
     */
    var observer: ClickListener? = null
    
    private fun handleClick(ignoredView: View?) {
        // Forward the row click to the observer
        observer?.onClick()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Both children are overwritten on each call, so a recycled row shows only the latest model.
     */
    override fun accept(viewModel: ChatParticipantViewModel) {
        titleTextView.text = viewModel.title
        profileImageView.accept(viewModel.profileImage)
    }

    private fun initViews() {
        // Background
        setBackgroundColor(ThemeColors.background)

        // Profile image
        profileImageView = findViewById(R.id.chat_participant_item_image_view)

        // Title label
        titleTextView = findViewById<TextView>(R.id.chat_participant_item_title_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryText)
        }

        // Click listener
        setOnClickListener(::handleClick)

        setBorderlessForeground(this)
    }

    // The callback interface provided by this view
    interface ClickListener {
        fun onClick()
    }
}
