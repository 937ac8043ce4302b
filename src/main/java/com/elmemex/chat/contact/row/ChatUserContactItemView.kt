/*
 * Renders a selectable contact row with a profile image, a title and a selection icon, filled from
 * a ContactViewModel by accept. The constructor inflates the layout, sets the theme background and
 * binds the child views through initViews, which onFinishInflate runs again. accept writes to
 * those lateinit views, so it depends on that binding. Taps on the selectable title are routed
 * back into the row's own click handling.
 */
package com.elmemex.chat.contact.row

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.Consumer2
import unnamed.ContactViewModel
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class ChatUserContactItemView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr),
    Consumer2<ContactViewModel> {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.chat_user_contact_item_view, this)
        // The background is set here and not in initViews, so the second initViews pass does not
        // repeat it.
        setBackgroundColor(ThemeColors.background)
        initViews()
    }

    lateinit var profileImageView: ProfileImageView
    lateinit var titleTextView: SelectableTextView
    lateinit var selectedImage: ImageView

    private fun handleClick(ignoredView: View?) {
        // Raises the tap again as a click on the whole row, so any click listener the row carries
        // fires even when the user taps the title text.
        performClick()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    override fun accept(viewModel: ContactViewModel) {
        titleTextView.text = viewModel.title
        profileImageView.accept(viewModel.profileImage)

        // Show the selection icon only for selected contacts
        selectedImage.visibility = if (viewModel.isSelected) {
            View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so an unselected row leaves no space for the icon.
            View.GONE
        }
    }

    private fun initViews() {
        // Profile image
        profileImageView = findViewById(R.id.chat_user_contact_item_image_view)

        // Title label
        titleTextView = findViewById<SelectableTextView>(R.id.chat_user_contact_item_title_textview).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryText)

            // Selectable text that still forwards clicks to the row
            setTextIsSelectableWithClick { handleClick(it) }
        }

        // Selection image (hidden by default)
        selectedImage = findViewById<ImageView>(R.id.chat_user_contact_item_selected_imageview).apply {
            setImageDrawable(IconDrawables.getSelectionIcon())
            visibility = View.GONE
        }
    }
}
