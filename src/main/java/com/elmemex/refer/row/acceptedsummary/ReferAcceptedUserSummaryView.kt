/*
 * Summarizes accepted referrals with a count label, up to five profile images and an overflow
 * badge. init inflates the layout and calls findViews. findViews gathers the five image views into
 * profileImageViews in slot order and routes taps on the label, the images and the badge to the
 * same observer.onClick. Each accept call first hides every image and the badge, sets the label
 * from the list size, then chooses the overflow or no-overflow bind path. Because of that reset, a
 * reused row never keeps images left visible by an earlier, longer list.
 */
package com.elmemex.refer.row.acceptedsummary

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.ImageSource2
import unnamed.LocalizedStrings
import unnamed.ReferAcceptedUserSummaryViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

/**
 * View class for showing summary info of all accepted refer user.
 */
class ReferAcceptedUserSummaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<ReferAcceptedUserSummaryViewModel> {
    /**
     * onClick forwards to onInviteClicked by default, so an implementer only has to provide
     * onInviteClicked. Overriding onClick changes what every tap in this view does.
     */
    interface Observer {
        fun onClick() = onInviteClicked()

        fun onInviteClicked()
    }

    /**
     * While this is null, all taps in the view do nothing.
     */
    var observer: Observer? = null

    private lateinit var numberOfAcceptedUsersLabel: TextView
    private lateinit var profileImageView1: ProfileImageView
    private lateinit var profileImageView2: ProfileImageView
    private lateinit var profileImageView3: ProfileImageView
    private lateinit var profileImageView4: ProfileImageView
    private lateinit var profileImageView5: ProfileImageView
    private lateinit var overflowView: OverFlowView
    private lateinit var profileImageViews: List<ProfileImageView>

    /**
     * The label, image and overflow handlers all forward to the same observer call, so every
     * tappable part of the view triggers the same action.
     */
    private fun onOverflowClick(view: View) {
        observer?.onClick()
    }

    private fun onLabelClick(view: View) {
        observer?.onClick()
    }

    private fun onProfileImageClick(view: View) {
        observer?.onClick()
    }

    /**
     * Fills one slot fewer than there are image views and leaves the last slot hidden, as
     * hideAllViews left it, so the badge can stand in for the rest. For example, with 8 users,
     * slots 0 to 3 show the first four and the badge gets 8 - 4 = 4, which displays "+4".
     */
    private fun bindWithOverflow(acceptedUsers: List<ImageSource2>) {
        acceptedUsers.take(profileImageViews.size - 1).forEachIndexed { index, imageSource ->
            profileImageViews.get(index).also {
                it.isVisible = true
                it.accept(imageSource)
            }
        }

        overflowView.isVisible = true
        overflowView.setCount(acceptedUsers.size - (profileImageViews.size - 1))
    }

    /**
     * Shows each user in its own slot. For example, with 3 users, slots 0 to 2 become visible and
     * slots 3 and 4 stay hidden. An empty list leaves every image and the badge hidden.
     */
    private fun bindWithoutOverflow(acceptedUsers: List<ImageSource2>) {
        acceptedUsers.take(profileImageViews.size).forEachIndexed { index, imageSource ->
            profileImageViews.get(index).also {
                it.isVisible = true
                it.accept(imageSource)
            }
        }

        overflowView.isVisible = false
    }

    private fun hideAllViews() {
        profileImageViews.forEach {
            it.isVisible = false
        }

        overflowView.isVisible = false
    }

    override fun accept(viewModel: ReferAcceptedUserSummaryViewModel) {
        // Default to hide all
        hideAllViews()

        viewModel.acceptedUsers().also { acceptedUsers ->
            numberOfAcceptedUsersLabel.text = LocalizedStrings.getReferSummaryLabel(acceptedUsers.size)
            // Overflow applies only when there are more users than slots. Exactly 5 users fill all
            // five images with no badge, while 6 users give four images and "+2".
            if (acceptedUsers.size > profileImageViews.size) {
                bindWithOverflow(acceptedUsers)
            } else {
                bindWithoutOverflow(acceptedUsers)
            }
        }
    }

    private fun findViews() {
        numberOfAcceptedUsersLabel = findViewById<TextView>(R.id.refer_accepted_user_summary_label).also {
            it.applyFont(FontStyles.regularStyle(TextSize.SP_13))
            it.setTextColor(ThemeColors.primaryTextColor())

            it.setOnClickListener(this::onLabelClick)
        }

        profileImageView1 = findViewById(R.id.refer_accepted_user_summary_profile_image_1)
        profileImageView2 = findViewById(R.id.refer_accepted_user_summary_profile_image_2)
        profileImageView3 = findViewById(R.id.refer_accepted_user_summary_profile_image_3)
        profileImageView4 = findViewById(R.id.refer_accepted_user_summary_profile_image_4)
        profileImageView5 = findViewById(R.id.refer_accepted_user_summary_profile_image_5)

        // The order of this list decides which view each index of the users list fills.
        profileImageViews = listOf(
                profileImageView1,
                profileImageView2,
                profileImageView3,
                profileImageView4,
                profileImageView5
        )

        profileImageViews.forEach {
            it.setOnClickListener(this::onProfileImageClick)
        }

        overflowView = findViewById<OverFlowView>(R.id.refer_accepted_user_summary_overflow_view).also {
            it.setOnClickListener(this::onOverflowClick)
        }
    }

    init {
        layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        inflate(context, R.layout.refer_accepted_user_summary_view, this)
        setBackgroundColor(ThemeColors.backgroundColor)

        findViews()
    }
}
