package com.elmemex.refer.row.invite

import android.content.Context
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elmemex.R
import com.elmemex.common.view.copylink.CopyLinkView

import java.util.concurrent.TimeUnit

import unnamed.CopyLinkModel
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.Language
import unnamed.LanguageSelection
import unnamed.LocalizedStrings
import unnamed.StyledSpinnerAdapter
import unnamed.StyledText
import unnamed.TextSize
import unnamed.ThemeColors
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.applyFont
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.functions.Consumer

/**
 * Header row showing referral text, share buttons, an optional copy link and an optional language
 * spinner. It binds from a LanguageSelection.
 */
class ReferToAppView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), Consumer<LanguageSelection> {

    /**
     * Observes ReferToAppView Events.
     */
    interface Observer {

        /**
         * To be called when the Refer to App Copy Link View has been clicked.
         */
        fun onCopyLinkClicked()

        /**
         * To be called when the Refer to App SMS button has been clicked.
         */
        fun onSmsClicked()

        /**
         * To be called when the Refer to App Email button has been clicked.
         */
        fun onEmailClicked()

        /**
         * To be called when the Refer to App Share button has been clicked.
         */
        fun onShareClicked()

        /**
         * To be called when a Refer to App language has been selected.
         */
        fun onLanguageSelected(language: Language)
    }

    // Observer
    var observer: Observer? = null

    // Initial Language Spinner adapter (private storage)
    private var languageAdapter: StyledSpinnerAdapter<Language> = StyledSpinnerAdapter(context, listOf())

    // View references
    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var smsButton: ImageView
    private lateinit var emailButton: ImageView
    private lateinit var shareButton: ImageView
    private lateinit var copyLinkView: CopyLinkView
    private lateinit var languageSpinnerContainer: FrameLayout
    private lateinit var languageSpinner: Spinner

    // Language Spinner references
    private lateinit var languageSpinnerListener: AdapterView.OnItemSelectedListener

    init {
        inflate(context, R.layout.refer_to_app_view, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ThemeColors.background)
        // Must come after inflate: the lateinit view fields are filled only once the layout's
        // children exist.
        bindViews()
    }

    override fun accept(viewModel: LanguageSelection) {
        // Header Text
        if (viewModel.index > 0) {
            val headerTitle = LocalizedStrings.getReferHeaderTitle(viewModel.index)
            // For example, index 50 takes the title from getReferHeaderTitle(50) and highlights
            // its "50".
            titleTextView.text = buildTitleSpan(viewModel.index, headerTitle)
            descriptionTextView.text = LocalizedStrings.getReferHeaderDescription(viewModel.index)
        }
        else {
            titleTextView.text = LocalizedStrings.getReferHeaderTitleNoPoints()
            descriptionTextView.text = LocalizedStrings.getReferHeaderDescriptionNoPoints()
        }

        // Copy link view
        bindCopyLinkView(viewModel)

        // Bind the Language Spinner
        bindLanguageSpinner(viewModel)
    }

    /**
     * @return The [title] with its [index] colored appropriately.
     */
    fun buildTitleSpan(index: Int, title: String): Spannable {
        // The index is matched as text: index 5 searches for "5", which can also appear inside
        // another number such as "15".
        return StyledText(title).findAndSpanFirst(index.toString(),
                ForegroundColorSpan(ThemeColors.highlightColor()))
    }

    fun bindViews() {
        // Title TextView
        titleTextView = findViewById(R.id.refer_to_app_title_textview)
        titleTextView.setTextColor(ThemeColors.textColor())
        titleTextView.applyFont(FontStyles.bold(TextSize.SP_21))

        // Description TextView
        descriptionTextView = findViewById(R.id.refer_to_app_description_textview)
        descriptionTextView.setTextColor(ThemeColors.textColor())
        descriptionTextView.applyFont(FontStyles.regular(TextSize.SP_15))

        // SMS Button
        smsButton = findViewById(R.id.refer_to_app_sms_button)
        smsButton.setImageDrawable(IconDrawables.getReferSmsIcon())
        smsButton.setOnClickListener { observer?.onSmsClicked() }

        // Email Button
        emailButton = findViewById(R.id.refer_to_app_email_button)
        emailButton.setImageDrawable(IconDrawables.getReferEmailIcon())
        emailButton.setOnClickListener { observer?.onEmailClicked() }

        // Share Button
        shareButton = findViewById(R.id.refer_to_app_share_button)
        shareButton.setImageDrawable(IconDrawables.getReferShareIcon())
        shareButton.setOnClickListener { observer?.onShareClicked() }

        // Copy Link View
        copyLinkView = findViewById(R.id.refer_to_app_copy_link_view)
        val copyLinkClicks = RxView.clicks(copyLinkView)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
        // Errors are ignored; only clicks reach the observer
        copyLinkClicks.subscribeBy(onError = { }, onNext = { observer?.onCopyLinkClicked() })

        // Language Spinner container
        languageSpinnerContainer = findViewById(R.id.refer_to_app_language_spinner_container)

        // Language Spinner
        languageSpinner = findViewById(R.id.refer_to_app_language_spinner)
        // Kept in a field so the selectedLanguage setter can detach it and attach it again.
        languageSpinnerListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Reports the spinner's current item rather than the position. When that item is
                // missing or not a Language, nothing is sent.
                selectedLanguage?.let {
                    observer?.onLanguageSelected(it)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectedLanguage?.let {
                    observer?.onLanguageSelected(it)
                }
            }
        }
    }

    fun bindCopyLinkView(t: LanguageSelection) {
        // Without a tag the view is only hidden. Its previous link stays in place until a later
        // bind that has a tag.
        if (!t.hasTag) {
            copyLinkView.visibility = View.GONE
            return
        }

        // Show the Copy link view
        copyLinkView.visibility = View.VISIBLE
        copyLinkView.accept(CopyLinkModel(text = t.tag, linkBackgroundColor = ThemeColors.linkBackground))
    }

    fun bindLanguageSpinner(t: LanguageSelection) {
        // With a single language the spinner is hidden and keeps its previous adapter and
        // selection.
        if (!t.hasMultipleLanguages) {
            languageSpinnerContainer.visibility = View.GONE
            return
        }

        // Show the Language Spinner and refresh its content
        languageSpinnerContainer.visibility = View.VISIBLE
        // A fresh adapter is built on every bind, so the choices always match the latest language
        // list.
        languageAdapter = StyledSpinnerAdapter(context, t.languages.toList())
        languageSpinner.adapter = languageAdapter

        // Initial language selection
        selectedLanguage = t.selectedLanguage
    }

    /**
     * Read directly from the spinner. It is null while the spinner has no item or its item is not
     * a Language.
     */
    var selectedLanguage: Language?
        get() = languageSpinner.selectedItem as? Language
        private set(value) {
            // Get the Spinner adapter
            val spinnerAdapter: StyledSpinnerAdapter<Language> = languageAdapter

            // Turn off the spinner listener temporarily
            languageSpinner.onItemSelectedListener = null

            // Get adapter position for a Language
            val position = spinnerAdapter.getPosition(value)
            // A negative position means the value is null or not in the adapter. The spinner's
            // current selection is then left as it is.
            if (position >= 0) {
                languageSpinner.setSelection(position, false)
            }

            // Turn the spinner listener back on
            languageSpinner.onItemSelectedListener = languageSpinnerListener
        }
}
