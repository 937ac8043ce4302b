/*
 * Builds a form with a pin's icon, name and description, a recipient row, a message field with a
 * live character counter, and a button. The view inflates its layout and then finds and styles its
 * children in bindViews. bindViews runs from init and again from onFinishInflate. bindViewable
 * then fills the children from a CheersComposeViewItem. The view does not act on user input
 * itself: recipient taps, text edits and button taps go to the optional observer, and
 * setProgressVisible toggles the spinner.
 */
package com.elmemex.pin.cheers.compose

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.addTextChangedListener
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import kotlin.math.min
import unnamed.CheersComposeViewItem
import unnamed.FontStyles
import unnamed.ImageSource2
import unnamed.LoadingView
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyButtonStyle
import unnamed.applyFont
import unnamed.dpAsPx
import unnamed.loadImage

@SuppressLint("ViewConstructor")
class CheersComposeView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    /**
     * Matching the parent in both directions lets a view created in code fill its container.
     * Because bindViews runs here, every lateinit field is set as soon as the constructor
     * finishes.
     */
    init {
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        inflate(context, R.layout.cheers_compose_view, this)

        // 20 dp converted to pixels for the current screen density, applied to all four sides.
        val padding = 20.dpAsPx()
        this.setPadding(padding, padding, padding, padding)

        bindViews()
    }

    fun bindViewable(viewable: CheersComposeViewItem) {
        pinNameTextView.text = viewable.icon.name
        pinDescriptionTextView.text = viewable.icon.description

        // isVisible chooses between the recipient's display name in the primary color and the
        // placeholder in the secondary color. With isVisible true but a null style, the name is
        // left empty.
        when (viewable.isVisible) {
            true -> {
                recipientNameTextView.text = viewable.style?.displayName()
                recipientNameTextView.setTextColor(ThemeColors.primaryTextColor())
            }

            else -> {
                recipientNameTextView.text = LocalizedStrings.getGiveCheersRecipientPlaceholder()
                recipientNameTextView.setTextColor(ThemeColors.secondaryTextColor())
            }
        }
        // setText fires the text watcher added in bindViews, so the counter updates here and
        // observer.showError receives the new label.
        messageEditText.setText(viewable.label)
        composeButton.isEnabled = viewable.isEnabled

        // Every bind hides the progress bar, so a caller that wants it visible must show it again
        // after binding.
        setProgressVisible(false)

        // With a null style the image is not reset, so it keeps the default from bindViews or the
        // image from an earlier bind.
        viewable.style?.run {
            recipientImageView.accept(this.imageSource())
        }

        loadImage(
            imageView = pinIconImageView,
            model = viewable.icon.iconUrl,
            placeholder = null,
            redactionUrl = null
        )
    }

    /**
     * For a view inflated from XML this runs after init, so bindViews finds and styles the
     * children a second time.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    /**
     * Each listener here calls the observer through a safe call, so with no observer set, taps and
     * edits only update this view.
     */
    private fun bindViews() {
        // Progress bar.
        progressBar = findViewById(R.id.cheers_compose_progress_bar)

        // Pin icon image view.
        pinIconImageView = findViewById(R.id.cheers_compose_pin_icon_imageview)

        // Pin name text view.
        pinNameTextView = findViewById<TextView>(R.id.cheers_compose_pin_name_textview).apply {
            this.setTextColor(ThemeColors.primaryTextColor())
            this.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        }
        // Pin description text view.
        pinDescriptionTextView = findViewById<TextView>(R.id.cheers_compose_pin_description_textview).apply {
            this.setTextColor(ThemeColors.primaryTextColor())
            this.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        }

        // Recipient label text view.
        findViewById<TextView>(R.id.cheers_compose_recipient_label_textview).apply {
            this.setTextColor(ThemeColors.secondaryTextColor())
            this.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            this.text = LocalizedStrings.getGiveCheersRecipientTitle()
        }

        // Recipient profile image view.
        recipientImageView = findViewById(R.id.cheers_compose_recipient_profile_imageview)
        // Starts with the default image until bindViewable supplies one from the item's style.
        recipientImageView.accept(ImageSource2.defaultImage())
        // Recipient name text view.
        recipientNameTextView = findViewById<TextView>(R.id.cheers_compose_recipient_name_textview).apply {
            this.setTextColor(ThemeColors.primaryTextColor())
            this.applyFont(FontStyles.regularStyle(TextSize.SP_17))
            this.text = LocalizedStrings.getGiveCheersRecipientPlaceholder()
        }
        // Recipient container.
        val recipientContainer = findViewById<View>(R.id.cheers_compose_recipient_container)
        recipientContainer.setOnClickListener { observer?.showLoading() }

        // Message label text view.
        findViewById<TextView>(R.id.cheers_compose_message_label_textview).apply {
            this.setTextColor(ThemeColors.secondaryTextColor())
            this.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            this.text = LocalizedStrings.getGiveCheersMessageTitle()
        }
        // Message length text view.
        messageLengthTextView = findViewById<TextView>(R.id.cheers_compose_message_length_label_textview).apply {
            this.setTextColor(ThemeColors.secondaryTextColor())
            this.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        }

        // Message edit text.
        messageEditText = findViewById<EditText>(R.id.cheers_compose_message_edittext).apply {
            this.setTextColor(ThemeColors.primaryTextColor())
            this.applyFont(FontStyles.regularStyle(TextSize.SP_15))
            // The length filter limits both typed input and setText to MAXIMUM_MESSAGE_LENGTH
            // characters. After each change, the counter is refreshed and the current text is
            // passed to observer.showError.
            this.filters = arrayOf(InputFilter.LengthFilter(MAXIMUM_MESSAGE_LENGTH))
            this.addTextChangedListener(
                afterTextChanged = {
                    updateMessageLength(text = it?.toString())
                    observer?.showError(text = it?.toString())
                },
                beforeTextChanged = { _, _, _, _ -> },
                onTextChanged = { _: CharSequence?, _: Int, _: Int, _: Int -> }
            )
        }

        // Compose button.
        composeButton = findViewById<TextView>(R.id.cheers_compose_button).apply {
            this.applyButtonStyle(ThemeColors.primaryButtonStyle)
            this.text = LocalizedStrings.getGiveCheersButtonTitle()
            // Taps reach this listener only while isEnabled, which bindViewable sets from the
            // item.
            this.setOnClickListener { observer?.hideLoading() }
        }
    }

    /**
     * Only the progress bar changes; the fields and the button keep the state that bindViewable
     * gave them.
     */
    fun setProgressVisible(isProgressVisible: Boolean) {
        progressBar.visibility = when (isProgressVisible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    // region Services
    private fun updateMessageLength(text: String?) {
        // Null text counts as 0 and longer text is clamped, so "hello" gives the label 5/250 and
        // null gives 0/250.
        val actualLength = min(text?.length ?: 0, MAXIMUM_MESSAGE_LENGTH)
        val messageLengthText = "$actualLength/$MAXIMUM_MESSAGE_LENGTH"
        messageLengthTextView.text = messageLengthText
    }
    // endregion Services

    // region Private
    private lateinit var progressBar: ProgressBar
    private lateinit var pinIconImageView: ImageView
    private lateinit var pinNameTextView: TextView
    private lateinit var pinDescriptionTextView: TextView
    private lateinit var recipientImageView: ProfileImageView
    private lateinit var recipientNameTextView: TextView
    private lateinit var messageLengthTextView: TextView
    private lateinit var messageEditText: EditText
    private lateinit var composeButton: TextView
    
    var observer: LoadingView? = null
    // endregion Private

    companion object {
        // Longest message the compose field accepts.
        private const val MAXIMUM_MESSAGE_LENGTH = 250
    }
}
