/*
 * Shows the result of giving cheers: an icon, a fixed title, a message and two buttons. The
 * constructor inflates the layout and sets up the children, and onFinishInflate repeats the setup
 * after XML inflation. bind fills the message and icon from a CheersSuccessItem. Button taps go to
 * an optional LifecycleListener set through setObserver: give-another calls onDisappear and
 * dismiss calls onAppear.
 */
package com.elmemex.pin.cheers.success

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ButtonStyles
import unnamed.CheersSuccessItem
import unnamed.FontStyles
import unnamed.ImageLoader
import unnamed.LifecycleListener
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup

/**
 * Cheers Success View
 */
class CheersSuccessView : ConstraintLayout {

    private lateinit var iconImageView: ImageView
    private lateinit var messageTextView: TextView
    /**
     * Read at click time, not during setup, so it may be set or cleared at any point after
     * construction. Null means taps are ignored.
     */
    private var observer: LifecycleListener? = null

    /**
     * Constructors
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Set the layout parameters for the view
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // Inflate the layout for this view
        inflate(context, R.layout.cheers_success_view, this)

        // Needed for views built in code, which never receive onFinishInflate.
        setUpViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A second setup run reassigns the same fields and re-applies padding and styles. It
        // replaces each button's single click listener, so taps are not reported twice.
        setUpViews()
    }

    /**
     * Observe
     */
    fun setObserver(observer: LifecycleListener?) {
        this.observer = observer
    }

    private fun setUpViews() {

        // Set custom padding
        lookup(total = 20).let {padding ->
            setPadding(padding, padding, padding, padding)
        }

        // Image ImageView
        iconImageView = findViewById<ImageView>(R.id.cheers_success_imageview).apply {
        }

        // Title TextView
        findViewById<TextView>(R.id.cheers_success_title_textview).apply {
            setTextColor(ThemeColors.primaryTextColor())
            applyFont(FontStyles.semiboldStyle(TextSize.SP_21))
            text = LocalizedStrings.getCheersSuccessTitle()
        }

        // Message TextView
        messageTextView = findViewById<TextView>(R.id.cheers_success_message_textview).apply {
            setTextColor(ThemeColors.primaryTextColor())
            applyFont(FontStyles.regularStyle(TextSize.SP_17))
        }

        // Give Another Button TextView
        findViewById<TextView>(R.id.cheers_success_give_another_button_textview).apply {
            ButtonStyles.applyFilledStyle(this, ThemeColors.filledButtonColor)
            text = LocalizedStrings.getCheersGiveAnotherButtonTitle()
            // The click is looked up on the observer at tap time through onGiveAnotherClicked.
            setOnClickListener { onGiveAnotherClicked(it) }
        }

        // Dismiss Button TextView
        findViewById<TextView>(R.id.cheers_success_dismiss_button).apply {
            ButtonStyles.applyOutlinedStyle(this, ThemeColors.outlinedButtonColor)
            text = LocalizedStrings.getCheersDismissButtonTitle()
            setOnClickListener { onDismissClicked(it) }
        }

    }

    /**
     * Bind
     */
    fun bind(viewable: CheersSuccessItem) {
        // Text
        messageTextView.text = viewable.message

        // Icon
        ImageLoader.load(
            imageView = iconImageView,
            imageResource = viewable.icon
        )

    }

    // region CLICK
    private fun onGiveAnotherClicked(view: View) {
        // Null-safe, so a tap before setObserver has no effect.
        observer?.onDisappear()
    }

    private fun onDismissClicked(view: View) {
        // Dismiss reports onAppear to the same observer that give-another reports onDisappear to.
        observer?.onAppear()
    }
    // endregion click

}
