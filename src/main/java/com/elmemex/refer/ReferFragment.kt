/*
 * Runs the referral screen. It builds a ReferPresenter from the stored user's company and referral
 * codes, creates a ReferView, and serves as both the view's observer and the presenter's output.
 * View callbacks either go to presenter share methods or become Android intents (email chooser,
 * plain-text share, SMS) and clipboard copies. Each send or copy is logged as an analytics event
 * with the program, language code and link. Presenter results come back through onItemsLoaded,
 * showLoading and onError, which reach the ReferView only while it exists, and the referral is
 * reloaded on every resume.
 */
package com.elmemex.refer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.elmemex.common.fragment.ToolbarFragment
import com.elmemex.refer.invites.ReferAcceptedInvitesActivity
import java.util.Locale
import unnamed.Analytics.AppInteractionEvent
import unnamed.Analytics.PageViewEvent
import unnamed.AnalyticsEvent
import unnamed.Email
import unnamed.Language
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.ReferralProgram
import unnamed.ReferralShortLinkProvider
import unnamed.RetrieveReferralOperation
import unnamed.RetrieveReferralTemplateOperation
import unnamed.ShareContent
import unnamed.SmsInfo
import unnamed.UserPreferences
import unnamed.ViewItem
import unnamed.hideKeyboardAndClearFocus

class ReferFragment : ToolbarFragment(), ReferPresenter.PresenterView, ReferView.Observer
{
    // PROPERTY
    private lateinit var dataManager: ReferPresenter

    override fun getToolbarTitle(): String = LocalizedStrings.getMoreRefer()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        val userPreferences = UserPreferences(requireContext())
        // The company from the stored user supplies the id, language code and company referral
        // code passed to the presenter.
        val company = userPreferences.user.company
        dataManager = ReferPresenter(
            company.id.toInt(),
            Language.fromCode(company.languageCode, defaultLocale = Locale.ENGLISH),
            ReferralShortLinkProvider(userPreferences.user.referralCode, company.referralCode),
            RetrieveReferralTemplateOperation.create(), RetrieveReferralOperation.create(),
            disposables, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // The view is built in code instead of inflated from a layout, so container is never used.
        val view = ReferView(inflater.context)
        view.observer = this
        return view
    }

    // Forwards to the presenter's shareCompanyInvite.
    override fun onCopyAppLinkRequested()
    {
        dataManager.shareCompanyInvite()
    }

    // Forwards to the presenter's shareAppInvite.
    override fun onCompanySelected()
    {
        dataManager.shareAppInvite()
    }

    override fun onCopyRequested(email: Email)
    {
        activity?.let {
            val packageManager = it.packageManager
            // If the activity is finishing, has no package manager or the email has no body, the
            // request is dropped silently.
            if (!it.isFinishing && packageManager != null && email.hasBody())
            {
                // ACTION_SENDTO with a bare mailto: URI limits the targets to email apps and fills
                // in no recipient; the subject, plain body and HTML body go in as extras.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                intent.putExtra(Intent.EXTRA_SUBJECT, email.subject)
                intent.putExtra(Intent.EXTRA_TEXT, email.body)
                intent.putExtra(Intent.EXTRA_HTML_TEXT, email.spannedBody)

                // A null resolveActivity means no installed app can take the intent, so nothing is
                // logged and nothing is started, which avoids an ActivityNotFoundException.
                if (intent.resolveActivity(packageManager) != null)
                {
                    eventLogger.trackInteractionWith(
                        AppInteractionEvent.ReferSend, AnalyticsEvent().apply {
                            put("program", email.program.analyticsName)
                            put("source", "email")
                            put("language_code", dataManager.language.code)
                            put("url", email.link)
                        })
                    startActivity(Intent.createChooser(intent, LocalizedStrings.getReferHeaderEmail()))
                }
            }
        }
    }

    // The view is null before onCreateView and after onDestroyView; in that case, or if it is not
    // a ReferView, the error is only logged.
    override fun onError(throwable: Throwable)
    {
        (view as? ReferView)?.let {
            it.handleError(throwable)
        } ?: Logger.error("Could not access view: $view of type ${ReferView::class.java.name}")
    }

    // Forwards to the presenter's shareAppInviteMail.
    override fun onInviteAppRequested()
    {
        dataManager.shareAppInviteMail()
    }

    // Forwards to the presenter's shareCompanyInviteMail.
    override fun onCopyCompanyLinkRequested()
    {
        dataManager.shareCompanyInviteMail()
    }

    // Opens the accepted invites screen and tracks the interaction, but only while the activity is
    // not finishing.
    override fun onInviteCompanyRequested()
    {
        activity?.let {
            if (!it.isFinishing)
            {
                eventLogger.trackInteraction(AppInteractionEvent.OpenReferAcceptedInvites)
                it.startActivity(ReferAcceptedInvitesActivity.createIntent(it))
            }
        }
    }

    override fun onItemsLoaded(rowItems: List<ViewItem>)
    {
        (view as? ReferView)?.let {
            it.setItems(rowItems)
        } ?: Logger.error("Could not access view: $view of type ${ReferView::class.java.name}")
    }

    override fun onLanguageChanged(language: Language)
    {
        Logger.info("onChangeReferralLanguage: $language")
        dataManager.setLanguage(language)
    }

    override fun onOpenRequested(share: ShareContent)
    {
        activity?.let {
            val packageManager = it.packageManager
            // Unlike the email and SMS paths, this one also requires the activity to be at least
            // RESUMED.
            if (!it.isFinishing && packageManager != null &&
                    it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && share.hasMessage())
            {
                // A generic ACTION_SEND of text/plain offers every app that accepts shared text,
                // shown through a chooser with no title.
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, share.message)
                intent.type = "text/plain"

                if (intent.resolveActivity(packageManager) != null)
                {
                    eventLogger.trackInteractionWith(
                        AppInteractionEvent.ReferSend, AnalyticsEvent().apply {
                            put("program", share.program.analyticsName)
                            put("source", "sharebutton")
                            put("language_code", dataManager.language.code)
                            put("url", share.link)
                        })
                    startActivity(Intent.createChooser(intent, null))
                }
            }
        }
    }

    override fun onRefreshRequested()
    {
        dataManager.loadReferral()
    }

    // Runs on every resume, so coming back from a share app or another screen also logs a page
    // view and reloads the referral.
    override fun onResume()
    {
        super.onResume()
        hideKeyboardAndClearFocus(view)

        eventLogger.trackPageView(PageViewEvent.ReferFriend)
        dataManager.loadReferral()
    }

    override fun onReferralLoaded()
    {
        // Forwards to the presenter's shareAppInviteSms.
        dataManager.shareAppInviteSms()
    }

    override fun onShareCompanyLinkRequested()
    {
        // Copies the user's referral code and logs it under the APP_INVITE program; a null or
        // blank code does nothing.
        val code = dataManager.getReferralCode()
        if (!code.isNullOrBlank())
        {
            eventLogger.trackInteractionWith(
                AppInteractionEvent.ReferCopyLink, AnalyticsEvent().apply {
                    put("program", ReferralProgram.APP_INVITE.analyticsName)
                    put("language_code", dataManager.language.code)
                    put("url", code)
                })
            copyToClipboard(code)
        }
    }

    override fun onShareAppLinkRequested()
    {
        // Forwards to the presenter's shareCompanyInviteSms.
        dataManager.shareCompanyInviteSms()
    }

    override fun onShareRequested(sms: SmsInfo)
    {
        activity?.let {
            val packageManager = it.packageManager
            if (!it.isFinishing && packageManager != null && sms.hasMessage())
            {
                // smsto: with no number leaves the recipient empty, the message goes in the
                // sms_body extra, and the SMS app is started directly without a chooser.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                intent.putExtra("sms_body", sms.message)

                if (intent.resolveActivity(packageManager) != null)
                {
                    eventLogger.trackInteractionWith(
                        AppInteractionEvent.ReferSend, AnalyticsEvent().apply {
                            put("program", sms.program.analyticsName)
                            put("source", "sms")
                            put("language_code", dataManager.language.code)
                            put("url", sms.link)
                        })
                    startActivity(intent)
                }
            }
        }
    }

    override fun onAcceptedUserSelected()
    {
        // Copies the company referral code and logs it under the COMPANY_INVITE program; a null or
        // blank code does nothing.
        val code = dataManager.getCompanyReferralCode()
        if (!code.isNullOrBlank())
        {
            eventLogger.trackInteractionWith(
                AppInteractionEvent.ReferCopyLink, AnalyticsEvent().apply {
                    put("program", ReferralProgram.COMPANY_INVITE.analyticsName)
                    put("language_code", dataManager.language.code)
                    put("url", code)
                })
            copyToClipboard(code)
        }
    }

    override fun showLoading()
    {
        (view as? ReferView)?.let {
            it.setLoading()
        } ?: Logger.error("Could not access view: $view of type ${ReferView::class.java.name}")
    }

    // The text serves as both the clip label and its content; with no activity, no clipboard
    // service or empty text nothing is copied and no toast appears.
    private fun copyToClipboard(text: String)
    {
        val context = activity
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (context != null && clipboard != null && text.isNotEmpty())
        {
            val clipData = ClipData.newPlainText(text, text)
            clipboard.setPrimaryClip(clipData)
            Toast.makeText(context, LocalizedStrings.getCopiedToClipboard(), Toast.LENGTH_SHORT).show()
        }
    }
}
