/*
 * Shows a pending-profile holding screen whose text and links are styled in code and whose clicks
 * go out through the optional HoldingObserver. Construction inflates the layout and runs
 * initViews, which looks up the children, styles them and attaches listeners. The caller then
 * calls bind with a LanguageOption to fill the welcome text, the profile image and the unique-id
 * editor. Every listener reads observer only when it fires, so the observer can be set at any time
 * after construction, and events are dropped while it is null.
 */
package com.elmemex.holding

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.ButtonStyles
import unnamed.FontStyles
import unnamed.LanguageOption
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyBackgroundTint
import unnamed.applyFont
import unnamed.linkifyWithClick

class HoldingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks raised by the view. Each one goes through the nullable observer, so with no
     * observer set a click does nothing.
     */
    interface HoldingObserver {
        fun openEditProfile()
        fun openFaq()
        fun openSettings()
        fun onTextLinkClicked(url: String)
        fun onUpdateUniqueId(uniqueId: String)
        fun showLogoutDialog()
    }

    var observer: HoldingObserver? = null

    private lateinit var profileImageView: ProfileImageView
    private lateinit var nameTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var updateUniqueIdContainer: LinearLayout
    private lateinit var updateUniqueIdEditText: EditText
    private lateinit var updateUniqueIdButton: TextView
    private lateinit var helpCenterTextView: TextView

    /**
     * The layout is inflated and the children are wired here, so bind can be called right after
     * construction without waiting for onFinishInflate.
     */
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ThemeColors.backgroundColor)

        inflate(context, R.layout.holding_view, this)

        initViews()
    }

    /**
     * Runs the same lookup, styling and listener pass again once inflation from layout XML
     * completes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Call bind only after construction, because it writes to lateinit views that initViews
     * assigns.
     */
    fun bind(viewable: LanguageOption) {
        profileImageView.accept(viewable.type)
        nameTextView.text = LocalizedStrings.holdingWelcomeMessage(viewable.name)

        // Example: with isSelected false the container is GONE and the editor's earlier hint, text
        // and button label stay as they were, because the block below is skipped.
        updateUniqueIdContainer.visibility =
            if (viewable.isSelected) View.VISIBLE else View.GONE

        if (viewable.isSelected) {
            updateUniqueIdEditText.hint = viewable.code
            // setText fires the TextWatcher registered in initViews, so the button's enabled state
            // follows the bound text. An empty or whitespace-only description leaves the button
            // disabled.
            updateUniqueIdEditText.setText(viewable.description)
            updateUniqueIdButton.text = viewable.tag
        }
    }

    private fun initViews() {
        // -- BACKGROUND --
        findViewById<View>(R.id.holding_view_top_background_bar).setBackgroundColor(
            ThemeColors.background()
        )

        // -- PROFILE IMAGE --
        profileImageView = findViewById(R.id.holding_view_profile_imageview)

        // -- NAME --
        nameTextView = findViewById(R.id.holding_view_name_textview)
        nameTextView.applyFont(FontStyles.regularStyle(TextSize.SP_21))
        nameTextView.setTextColor(ThemeColors.textColor())

        // -- MAIN TITLE --
        titleTextView = findViewById(R.id.holding_view_title_textview)
        titleTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        titleTextView.setTextColor(ThemeColors.textColor())
        titleTextView.text = LocalizedStrings.getProfileVetPendingTitle()
        // linkifyWithClick hands the clicked link's URL to onTextLinkClicked. The host decides how
        // to open it.
        titleTextView.linkifyWithClick { observer?.onTextLinkClicked(it) }

        // -- MAIN MESSAGE --
        messageTextView = findViewById(R.id.holding_view_message_textview)
        messageTextView.applyFont(FontStyles.regularStyle(TextSize.SP_13))
        messageTextView.setTextColor(ThemeColors.textColor())
        messageTextView.text = LocalizedStrings.getProfileVetPendingMessage()
        messageTextView.linkifyWithClick { observer?.onTextLinkClicked(it) }

        // -- UPDATE UNIQUE ID --
        updateUniqueIdContainer = findViewById(R.id.holding_view_update_unique_id_container)

        updateUniqueIdEditText = findViewById(R.id.holding_view_update_unique_id_edittext)
        updateUniqueIdEditText.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        updateUniqueIdEditText.setTextColor(ThemeColors.textColor())
        updateUniqueIdEditText.setHintTextColor(ThemeColors.hintColor())

        updateUniqueIdButton = findViewById(R.id.holding_view_update_unique_id_button)
        updateUniqueIdButton.applyBackgroundTint(ThemeColors.background())
        // The click handler checks for blank text again on its own, so it does not depend on the
        // button's enabled state being current.
        updateUniqueIdButton.setOnClickListener {
            val uniqueId = updateUniqueIdEditText.text.toString()

            // Example: "  " is blank, so onUpdateUniqueId is not called. " ab " is not blank and
            // is passed on untrimmed, spaces included.
            if (uniqueId.isNotBlank()) {
                observer?.onUpdateUniqueId(uniqueId)
            }
        }

        // -- EDIT PROFILE --
        val editProfileButtonTextView = findViewById<TextView>(R.id.holding_view_edit_profile_link)
        editProfileButtonTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        editProfileButtonTextView.setTextColor(ThemeColors.linkColor(ThemeColors.hintColor()))
        editProfileButtonTextView.text = LocalizedStrings.getProfileEditButtonTitle()
        editProfileButtonTextView.setOnClickListener { observer?.openEditProfile() }

        // -- HELP CENTER --
        helpCenterTextView = findViewById(R.id.holding_view_help_center_link)
        helpCenterTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        helpCenterTextView.setTextColor(ThemeColors.linkColor(ThemeColors.hintColor()))
        helpCenterTextView.text = LocalizedStrings.getHelpCenterButton()
        helpCenterTextView.setOnClickListener { observer?.openFaq() }

        // -- SETTINGS --
        val settingsTextView = findViewById<TextView>(R.id.holding_view_settings_link)
        settingsTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        settingsTextView.setTextColor(ThemeColors.linkColor(ThemeColors.hintColor()))
        settingsTextView.text = LocalizedStrings.getSettingsNavTitle()
        settingsTextView.setOnClickListener { observer?.openSettings() }

        // -- DELETE ACCOUNT --
        val deleteAccountTextView = findViewById<TextView>(R.id.holding_view_delete_account_link)
        deleteAccountTextView.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        deleteAccountTextView.setTextColor(ThemeColors.linkColor(ThemeColors.errorColor))
        deleteAccountTextView.text = LocalizedStrings.getDeleteAccountButton()
        deleteAccountTextView.setOnClickListener { observer?.showLogoutDialog() }

        // -- UPDATE UNIQUE ID EDITTEXT --
        updateUniqueIdEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                // Example: typing "x" enables the button, and deleting back to "" or " " disables
                // it again. Only afterTextChanged reacts, and the other two callbacks do nothing.
                updateUniqueIdButton.isEnabled = !text.isBlank()
            }

            override fun beforeTextChanged(
                text: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) =
                Unit
        })
    }
}
