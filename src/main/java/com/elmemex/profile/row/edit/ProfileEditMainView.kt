/*
 * Builds the profile edit row: an avatar with an edit icon, first and last name fields, and a bio
 * field capped at 120 characters with a live count. initViews looks up and styles the inflated
 * children and creates three text watchers. bind fills the fields while the watchers are detached,
 * then reattaches them, so only user edits reach the Observer. Each edit is reported with empty
 * text turned into null, and both avatar views report the same click. The observer can be set or
 * replaced at any time because every handler reads it when the event fires.
 */
package com.elmemex.profile.row.edit

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.ProfileHeaderRow
import unnamed.applyFontStyle

class ProfileEditMainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks for user actions on this view; a null name or bio argument means the field was
     * cleared to empty.
     */
    interface Observer {
        fun onAvatarClick()
        fun onFirstNameChanged(firstName: String?)
        fun onLastNameChanged(lastName: String?)
        fun onBioChanged(bio: String?)
    }

    // region VARIABLES
    //-----------------------------------------------------------------------------------------
    private lateinit var backgroundImageView: ImageView
    private lateinit var profileImageView: ProfileImageView
    private lateinit var profilePlusIcon: ImageView
    private lateinit var nameLabel: TextView
    private lateinit var firstNameEditText: EditText
    private lateinit var lastNameEditText: EditText
    private lateinit var bioLabel: TextView
    private lateinit var bioMaxLengthIndicator: TextView
    /**
     * Typed as TextView, although initViews looks the layout element up as an EditText.
     */
    private lateinit var bioEditText: TextView
    /**
     * Kept as fields so the same instances can be removed and re-added on every bind; a new object
     * would not detach the one already registered.
     */
    private lateinit var firstNameTextWatcher: TextWatcher
    private lateinit var lastNameTextWatcher: TextWatcher
    private lateinit var bioTextWatcher: TextWatcher
    //endregion

    // region OBSERVER
    //-----------------------------------------------------------------------------------------
    var observer: Observer? = null
    //endregion

    // region LIFECYCLE
    //-----------------------------------------------------------------------------------------
    init {
        // Fills the parent's width and wraps the content's height; set here because
        // ProfileEditAdapter creates this view in code with no layout params.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Inflates the layout with this view as parent, so the children exist before initViews
        // looks them up.
        inflate(context, R.layout.profile_edit_main_view, this)
        initViews()
    }

    /**
     * Runs when the view itself is inflated from XML and repeats the lookup and styling, replacing
     * the watcher objects; none is attached until bind.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }
    //endregion

    // region BIO MAX LENGTH
    //-----------------------------------------------------------------------------------------
    private fun updateBioMaxLength(bioFromText: String?) {
        // Must match the LengthFilter(120) on the bio field in initViews; change both together.
        val maxCharacters = 120
        // Null counts as 0 and longer text is clamped: a 45-character bio shows "45/120", null
        // shows "0/120", and a bound 150-character string shows "120/120".
        val len = minOf(bioFromText?.length ?: 0, maxCharacters)
        val text = "$len/$maxCharacters"
        bioMaxLengthIndicator.text = text
    }
    //endregion

    // region BIND
    //-----------------------------------------------------------------------------------------
    fun bind(viewable: ProfileHeaderRow) {
        // The avatar has no watcher, so the detach below does not affect it.
        profileImageView.accept(viewable.avatar)

        // Remove text watchers so that setText() doesn't notify the observer
        removeTextWatchers()

        // Populate fields
        firstNameEditText.setText(viewable.firstName)
        lastNameEditText.setText(viewable.lastName)
        bioEditText.setText(viewable.bio)
        // Called directly because the bio watcher, which normally refreshes the counter, is
        // detached during these setText calls.
        updateBioMaxLength(viewable.bio)

        // Add text watchers back
        addTextWatchers()
    }

    /**
     * Should run only after removeTextWatchers or on a view with none attached, since adding the
     * same watcher twice could make each edit report twice.
     */
    private fun addTextWatchers() {
        firstNameEditText.addTextChangedListener(firstNameTextWatcher)
        lastNameEditText.addTextChangedListener(lastNameTextWatcher)
        bioEditText.addTextChangedListener(bioTextWatcher)
    }

    /**
     * Removing a watcher that is not attached, as on the first bind, does nothing.
     */
    private fun removeTextWatchers() {
        firstNameEditText.removeTextChangedListener(firstNameTextWatcher)
        lastNameEditText.removeTextChangedListener(lastNameTextWatcher)
        bioEditText.removeTextChangedListener(bioTextWatcher)
    }
    //endregion

    // region INIT
    //-----------------------------------------------------------------------------------------
    private fun initViews() {
        backgroundImageView = findViewById(R.id.profile_edit_main_background_imageview)
        backgroundImageView.setBackgroundColor(ThemeColors.backgroundColor)

        profileImageView = findViewById(R.id.profile_edit_main_imageview)
        // The avatar and the plus icon both call onAvatarClick, so a tap on either reaches the
        // same callback.
        profileImageView.setOnClickListener {
            observer?.onAvatarClick()
        }

        profilePlusIcon = findViewById(R.id.profile_edit_main_profile_plus_icon)
        profilePlusIcon.setImageDrawable(IconDrawables.getEditPhotoPlusIcon())
        profilePlusIcon.setOnClickListener {
            observer?.onAvatarClick()
        }

        nameLabel = findViewById(R.id.profile_edit_main_name_label)
        nameLabel.applyFontStyle(FontStyles.semiboldStyle(TextSize.SP_13))
        nameLabel.setTextColor(ThemeColors.secondaryTextColor)
        nameLabel.text = LocalizedStrings.getProfileNameLabel()

        firstNameEditText = findViewById(R.id.profile_edit_main_first_name_edittext)
        firstNameEditText.applyFontStyle(FontStyles.regularStyle(TextSize.SP_17))
        firstNameEditText.setTextColor(ThemeColors.primaryTextColor)
        firstNameEditText.hint = LocalizedStrings.getProfileEditFirstNameLabel()
        firstNameEditText.setHintTextColor(ThemeColors.secondaryTextColor)

        lastNameEditText = findViewById(R.id.profile_edit_main_last_name_edittext)
        lastNameEditText.applyFontStyle(FontStyles.regularStyle(TextSize.SP_17))
        lastNameEditText.setTextColor(ThemeColors.primaryTextColor)
        lastNameEditText.hint = LocalizedStrings.getProfileEditLastNameLabel()
        lastNameEditText.setHintTextColor(ThemeColors.secondaryTextColor)

        bioLabel = findViewById(R.id.profile_edit_main_bio_label)
        bioLabel.applyFontStyle(FontStyles.semiboldStyle(TextSize.SP_13))
        bioLabel.setTextColor(ThemeColors.secondaryTextColor)
        bioLabel.text = LocalizedStrings.getProfileBioLabel()

        bioMaxLengthIndicator = findViewById(R.id.profile_edit_main_bio_max_length_label)
        bioMaxLengthIndicator.applyFontStyle(FontStyles.semiboldStyle(TextSize.SP_13))
        bioMaxLengthIndicator.setTextColor(ThemeColors.secondaryTextColor)

        bioEditText = findViewById<EditText>(R.id.profile_edit_main_bio_edittext)
        bioEditText.applyFontStyle(FontStyles.regularStyle(TextSize.SP_15))
        bioEditText.setTextColor(ThemeColors.primaryTextColor)
        bioEditText.hint = LocalizedStrings.getProfileDefaultBio()
        bioEditText.setHintTextColor(ThemeColors.secondaryTextColor)
        // Caps typed and pasted bio text at 120 characters; the limit in updateBioMaxLength must
        // stay the same.
        bioEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(120))

        firstNameTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Empty text is reported as null, so clearing the field sends
                // onFirstNameChanged(null).
                observer?.onFirstNameChanged(if (TextUtils.isEmpty(s)) null else s.toString())
            }
        }

        lastNameTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                observer?.onLastNameChanged(if (TextUtils.isEmpty(s)) null else s.toString())
            }
        }

        bioTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // With no observer set, the counter is not refreshed either, since both steps are
                // inside this block.
                observer?.let {
                    val bio = if (TextUtils.isEmpty(s)) null else s.toString()
                    // The counter is updated before the observer is told, and both use the same
                    // null-or-text value.
                    updateBioMaxLength(bio)
                    it.onBioChanged(bio)
                }
            }
        }
    }
    //endregion
}
