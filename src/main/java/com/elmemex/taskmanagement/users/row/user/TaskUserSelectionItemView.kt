/*
 * Renders a selectable user row in the task user list with a profile image, the full name and a
 * selection icon. The constructor inflates the layout, and initViews binds and styles the three
 * children, starting with the icon hidden. accept then copies the name, passes the profile image
 * on to the image view, and shows or hides the icon from isSelected. As in the sibling rows,
 * initViews must run before accept.
 */
package com.elmemex.taskmanagement.users.row.user

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TaskUserSelectionItem
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class TaskUserSelectionItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs),
    Consumer2<TaskUserSelectionItem> {

    private lateinit var profileImageView: ProfileImageView
    private lateinit var titleTextView: SelectableTextView
    private lateinit var selectedImageView: ImageView

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        inflate(context, R.layout.task_user_selection_item_view, this)
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Consumer
     */

    override fun accept(viewModel: TaskUserSelectionItem) {
        titleTextView.text = viewModel.fullName
        profileImageView.accept(viewModel.profileImage)
        // Both branches assign, so a reused view is always reset to the current item. GONE rather
        // than INVISIBLE means an unselected row keeps no space for the icon.
        selectedImageView.visibility = if (viewModel.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Private methods
     */

    private fun initViews() {
        setBackgroundColor(ThemeColors.backgroundColor)

        // No image is set here; it comes from the item in accept.
        profileImageView = findViewById(R.id.task_user_selection_profile_image_view)
        titleTextView = findViewById<SelectableTextView>(R.id.task_user_selection_title_textview).apply {
            applyFont(this, FontStyles.semiboldStyle(TextSize.SP_15))
            setTextColor(ThemeColors.chatMemberColor())
            // Clicks on the selectable title are forwarded to the whole row
            setTextIsSelectableWithClick { this@TaskUserSelectionItemView.performClick() }
        }
        selectedImageView = findViewById<ImageView>(R.id.task_user_selection_selected_imageview).apply {
            setImageDrawable(IconDrawables.getSelectionIcon())
            // Stays hidden until accept receives an item whose isSelected is true.
            visibility = View.GONE
        }
    }
}
