/*
 * Renders one mention as a row with a profile image, sender name and created date, inflating its
 * layout into itself and filling the views from a SenderItem passed to accept. initViews caches
 * and styles the child views, and it must run before accept, since accept writes into those
 * lateinit fields.
 */
package com.elmemex.mention.list.row

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import java.util.function.Consumer
import unnamed.FontStyles
import unnamed.SenderItem
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.px

/**
 * Displays a row in the list of mentions.
 */
class MentionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), Consumer<SenderItem> {

    /**
     * These are filled by initViews; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var profileImageView: ProfileImageView
    private lateinit var nameTextView: TextView
    private lateinit var groupTextView: TextView

    init {
        // Full width and content height, so each row spans the width of the list.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        inflate(context, R.layout.mention_item_view, this)
        initViews()
    }

    // region View lifecycle
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs initViews again when this view itself is inflated from XML; it only looks up and
        // restyles children, so repeating it reapplies the same state.
        initViews()
    }
    // endregion

    // region Consumer
    override fun accept(viewModel: SenderItem) {
        profileImageView.accept(viewModel.profileImage)
        nameTextView.text = viewModel.senderName
        // The created date goes into the view named for the group.
        groupTextView.text = viewModel.createdDate
    }
    // endregion

    private fun initViews() {
        setPadding(10.px, 10.px, 10.px, 10.px)
        setBackgroundColor(ThemeColors.backgroundColor)

        profileImageView = findViewById(R.id.mention_profile_image_view)

        nameTextView = findViewById(R.id.mention_name_textview)
        nameTextView.setTextColor(ThemeColors.primaryTextColor())
        nameTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))

        groupTextView = findViewById(R.id.mention_group_textview)
        groupTextView.setTextColor(ThemeColors.secondaryTextColor())
        groupTextView.applyFont(FontStyles.regularStyle(TextSize.SP_11))
    }
}
