/*
 * Renders one company referral row with a title, a description, SMS, email and share buttons, and
 * a copy-link view, and reports each tap to an optional observer. The constructor inflates the
 * layout and calls bindViews. bindViews looks up every child, styles it, wires its click handler
 * and applies the accent color as a starting tint. Each later accept call recolors the frame and
 * text from the model's background color and passes the link text to the copy-link view. The
 * lateinit view fields are set inside bindViews, so accept and applyThemeColor depend on it having
 * run first.
 */
package com.elmemex.refer.row.company

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elmemex.R
import com.elmemex.common.view.copylink.CopyLinkView

import java.util.concurrent.TimeUnit

import unnamed.CopyLinkModel
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.ReferToCompanyViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.applyFont
import unnamed.dp
import com.jakewharton.rxbinding2.view.RxView
import unnamed.setConstraintMargin
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.functions.Consumer

class ReferToCompanyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), Consumer<ReferToCompanyViewModel> {

    /**
     * Observes ReferToCompanyView Events.
     */
    interface Observer {
        /**
         * To be called when the copy link view is clicked.
         */
        fun onCopyLinkClicked2()

        /**
         * To be called when the SMS button is clicked.
         */
        fun onSmsClicked2()

        /**
         * To be called when the email button is clicked.
         */
        fun onEmailClicked2()

        /**
         * To be called when the share button is clicked.
         */
        fun onShareClicked2()
    }

    // Observer
    var observer: Observer? = null

    // View references
    private lateinit var container: ConstraintLayout
    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var smsButton: ImageView
    private lateinit var emailButton: ImageView
    private lateinit var shareButton: ImageView
    private lateinit var copyLinkView: CopyLinkView

    /**
     * The layout params make the row fill the parent's width and wrap its height before any parent
     * assigns its own, and 5.dp() of padding goes on all four sides.
     */
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.refer_to_company_view, this)
        setBackgroundColor(ThemeColors.background)
        val padding = 5.dp()
        this.setPadding(padding, padding, padding, padding)
        bindViews()
    }

    /**
     * The link background reuses the row color at 0.15 alpha, so the copy-link strip matches the
     * frame's tint. The observer is left unchanged, so rebinding keeps the same handlers.
     */
    override fun accept(viewModel: ReferToCompanyViewModel) {
        applyThemeColor(viewModel.backgroundColor)
        titleTextView.text = viewModel.title
        descriptionTextView.text = viewModel.description

        // Copy link view
        copyLinkView.accept(CopyLinkModel(text = viewModel.copyableLink, linkBackgroundColor = ThemeColors.withAlpha(viewModel.backgroundColor, 0.15)))
    }

    fun bindViews() {
        // Container
        container = findViewById(R.id.refer_to_company_container)
        // Title TextView
        titleTextView = findViewById(R.id.refer_to_company_title_textview)
        titleTextView.applyFont(FontStyles.bold(TextSize.SP_21))
        // Description TextView
        descriptionTextView = findViewById(R.id.refer_to_company_description_textview)
        descriptionTextView.applyFont(FontStyles.regular(TextSize.SP_15))

        // SMS Button
        smsButton = findViewById(R.id.refer_to_company_sms_button)
        smsButton.setImageDrawable(IconDrawables.getReferSmsIcon())
        // The safe call drops any click made while no observer is set.
        smsButton.setOnClickListener { observer?.onSmsClicked2() }

        // Email Button
        emailButton = findViewById(R.id.refer_to_company_email_button)
        emailButton.setImageDrawable(IconDrawables.getReferEmailIcon())
        emailButton.setOnClickListener { observer?.onEmailClicked2() }

        // Share Button
        shareButton = findViewById(R.id.refer_to_company_share_button)
        shareButton.setImageDrawable(IconDrawables.getReferShareIcon())
        shareButton.setOnClickListener { observer?.onShareClicked2() }

        // Copy Link View
        copyLinkView = findViewById(R.id.refer_to_company_copy_link_view)
        // throttleFirst passes the first click and drops any others within one second, so a double
        // tap calls onCopyLinkClicked2 only once.
        val copyLinkClicks = RxView.clicks(copyLinkView)
            .throttleFirst(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
        // Errors are ignored; only clicks reach the observer
        copyLinkClicks.subscribeBy(onError = { }, onNext = { observer?.onCopyLinkClicked2() })

        // Initial colors
        applyThemeColor(ThemeColors.accentColor())
    }

    /**
     * The text takes ThemeColors.contrastColor of the given color so it stays readable against
     * that color. The container gets a stroke in the color itself, with a space value of 6.
     */
    fun applyThemeColor(color: Int) {
        val contrast = ThemeColors.contrastColor(color)

        container.setConstraintMargin(space = 6, strokeColor = color)

        // Title
        titleTextView.setTextColor(contrast)
        // Description
        descriptionTextView.setTextColor(contrast)
    }
}
