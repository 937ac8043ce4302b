/*
 * Renders a single tappable text row for a profile option. The text comes from the state given to
 * accept: Unknown shows the report-user title, and UserBlocking shows unblock when the user is
 * already blocked and block otherwise. Taps on the text are forwarded to whatever ClickListener is
 * in observer, and with none set a tap does nothing. setupViews must run before accept, since it
 * assigns textView.
 */
package com.elmemex.profile.row.option

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.LocalizedStrings
import unnamed.ThemeColors
import unnamed.applyTextColor
import unnamed.increaseHitArea

class PublicProfileOptionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), Consumer2<PublicProfileOptionState> {

    // region Type
    interface ClickListener {
        /**
         * Takes no arguments; the listener's owner keeps track of which state the row shows.
         */
        fun onClick()
    }
    // endregion

    // region Views
    private lateinit var textView: TextView
    // endregion

    // region Fields
    var observer: ClickListener? = null
    // endregion

    // region Constructor
    init {
        // Configure this view
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Inflate this view
        inflate(context, R.layout.public_profile_option_view, this)

        // bind views
        setupViews()
    }

    /**
     * Reached only when inflated from XML; it rebinds textView and registers the click listener
     * again.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    fun setupViews() {
        // Setup background color
        setBackgroundColor(ThemeColors.cardBackground)

        // The listener reads observer at tap time, so an observer assigned after construction, as
        // the view holder does, still receives clicks.
        textView = findViewById<TextView>(R.id.public_profile_option_view_textview).apply {
            applyTextColor(ThemeColors.optionText)

            // Increase the touch area
            increaseHitArea(this, 0, 5, 0, 5)

            // Configure TextView
            setOnClickListener { observer?.onClick() }
        }
    }
    // endregion

    override fun accept(viewModel: PublicProfileOptionState) {
        // Apply text based on state
        when (viewModel) {
            is PublicProfileOptionState.Unknown -> textView.setText(LocalizedStrings.getPublicProfileReportUserTitle())
            is PublicProfileOptionState.UserBlocking -> {
                // Only the boolean decides the label: true gives the unblock title, false gives
                // the block title.
                textView.setText(
                    if (viewModel.isUserBlocked) {
                        LocalizedStrings.getPublicProfileUnblockUserTitle()
                    } else {
                        LocalizedStrings.getPublicProfileBlockUserTitle()
                    }
                )
            }
        }
    }
}
