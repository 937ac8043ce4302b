/*
 * Renders the assign-to-all row of the task user list, a fixed group icon beside a title.
 * Construction inflates the layout into this view, and initViews then looks up the children and
 * applies theme colours and fonts. After that, accept only replaces the title text, so initViews
 * must have run before any accept call.
 */
package com.elmemex.taskmanagement.users.row.assigntoall

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.ImageLoader
import unnamed.IconDrawables
import unnamed.ImageSource2
import unnamed.LocalizedStrings
import unnamed.TaskAssignToAllItem
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.toBitmapWithDefaults

class TaskUserAssignToAllItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs),
    Consumer2<TaskAssignToAllItem> {

    private lateinit var profileImageView: ProfileImageView
    private lateinit var titleTextView: TextView

    init {
        // Set before inflation so the row spans the parent's width and sizes its height to its
        // content.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        inflate(context, R.layout.task_user_assign_to_all_item_view, this)
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs initViews again when the view is inflated from XML, which rebinds the lateinit
        // fields and reapplies the styling.
        initViews()
    }

    /**
     * Consumer
     */

    override fun accept(viewModel: TaskAssignToAllItem) {
        titleTextView.text = viewModel.title
    }

    /**
     * Private methods
     */

    private fun initViews() {
        setBackgroundColor(ThemeColors.backgroundColor)

        profileImageView = findViewById<ProfileImageView>(R.id.task_user_assign_to_all_profile_image_view).apply {
            // The group icon is set only here; accept never changes it.
            ImageLoader.load(this, ImageSource2.LocalBitmap(IconDrawables.getCustomGroupChatIcon().toBitmapWithDefaults()))
        }
        titleTextView = findViewById<TextView>(R.id.task_user_assign_to_all_title_textview).apply {
            applyFont(this, FontStyles.semiboldStyle(TextSize.SP_15))
            setTextColor(ThemeColors.chatMemberColor())
            // This label only shows until accept overwrites it with the item's title.
            text = LocalizedStrings.getTasksAssignToAllLabel()
        }
    }
}
