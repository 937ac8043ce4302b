/*
 * Loads referral data for the refer screen and turns it into list items and share requests.
 * loadReferral zips a deep link, a referral template and the referral into one ReferralData,
 * stores it if it is valid, and calls buildItems, which sends the items to the PresenterView. Each
 * share method reads the stored data for the current language and hands an Email, SmsInfo or
 * ShareContent to the view. Before a valid load, the share methods and buildItems do nothing.
 * Assigning language rebuilds the items immediately.
 */
package com.elmemex.refer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.AppLogger
import unnamed.CompanyInvite
import unnamed.Email
import unnamed.InviteType
import unnamed.Language
import unnamed.Referral
import unnamed.ReferralData
import unnamed.ReferralEmailTemplate
import unnamed.ReferralItemsBuilder
import unnamed.ReferralMessageTemplate
import unnamed.ReferralShortLinkProvider
import unnamed.ReferralTemplate
import unnamed.RetrieveReferralOperation
import unnamed.RetrieveReferralTemplateOperation
import unnamed.ShareContent
import unnamed.SmsInfo
import unnamed.ViewItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single
import io.reactivex.functions.Function3
import java.util.Locale
import android.text.Spanned

class ReferPresenter(
        private val userId: Int,
        private val defaultLanguage: Language,
        private val deepLinkGenerator: ReferralShortLinkProvider,
        private val retrieveReferralTemplateOperation: RetrieveReferralTemplateOperation,
        private val retrieveReferralOperation: RetrieveReferralOperation,
        private val disposable: CompositeDisposable,
        private val observer: PresenterView
) {
    interface PresenterView {
        fun showLoading()
        fun onShareRequested(shareSmsInfo: SmsInfo)
        fun onCopyRequested(shareContent: Email)
        fun onOpenRequested(shareContent: ShareContent)
        fun onItemsLoaded(items: List<ViewItem>)
        fun onError(throwable: Throwable)
    }

    // region Observed properties

    var language: Language = defaultLanguage
        set(value) {
            field = value
            buildItems()
        }

    // endregion

    // region Properties

    private var referral: ReferralData? = null

    // endregion

    // region Behavior

    val referralCode: String?
        get() {
            return referral?.referralCode
        }


    val companyReferralCode: String?
        get() {
            // The result depends on the current language. It is null when no referral is loaded or
            // there is no company invite for that language.
            return referral?.getCompanyInvite(language)?.referralCode
        }

    // region App Invite

    fun shareAppInvite() {
        // Copying the mutable field into a local lets Kotlin smart-cast it after the null check.
        val referral: ReferralData? = referral
        val referralTemplate: ReferralEmailTemplate? = referral?.getEmailTemplate(language)
        if (referral != null && referralTemplate != null) {
            val referralCode: String = referral.referralCode
            // The app e-mail carries the template subject and a body built from the referral code,
            // and the view receives it as a copy request.
            val shareEmailInfo: Email = Email(InviteType.APP_INVITE, referralTemplate.subject, referralTemplate.getBody(referralCode), referralCode)
            observer.onCopyRequested(shareEmailInfo)
        }
    }

    fun shareAppInviteSms() {
        val referral: ReferralData? = referral
        val referralTemplate: ReferralMessageTemplate? = referral?.getMessageTemplate(language)
        if (referral != null && referralTemplate != null) {
            val referralCode: String = referral.referralCode
            // Uses the same message-template body as shareAppInviteMail; only the wrapper type and
            // the callback, onShareRequested, differ.
            val shareEmailInfo: SmsInfo = SmsInfo(InviteType.APP_INVITE, referralTemplate.getBody(referralCode), referralCode)
            observer.onShareRequested(shareEmailInfo)
        }
    }

    fun shareAppInviteMail() {
        val referral: ReferralData? = referral
        val referralTemplate: ReferralMessageTemplate? = referral?.getMessageTemplate(language)
        if (referral != null && referralTemplate != null) {
            val referralCode: String = referral.referralCode
            val shareEmailInfo: ShareContent = ShareContent(InviteType.APP_INVITE, referralTemplate.getBody(referralCode), referralCode)
            observer.onOpenRequested(shareEmailInfo)
        }
    }

    // endregion

    // region Company Invite

    fun shareCompanyInvite() {
        val referral: ReferralData? = referral
        // The elvis return turns the call into a no-op when there is no referral or no company
        // invite for the current language.
        val baseReferral: CompanyInvite = referral?.getCompanyInvite(language) ?: return

        // A company invite has no subject, and its link, through the referralCode extension below,
        // fills both the body and the code.
        val shareEmailInfo: Email = Email(InviteType.COMPANY_INVITE, null, baseReferral.referralCode, baseReferral.referralCode)
        observer.onCopyRequested(shareEmailInfo)
    }

    fun shareCompanyInviteSms() {
        val referral: ReferralData? = referral
        val baseReferral: CompanyInvite = referral?.getCompanyInvite(language) ?: return

        val shareEmailInfo: SmsInfo = SmsInfo(InviteType.COMPANY_INVITE, baseReferral.referralCode, baseReferral.referralCode)
        observer.onShareRequested(shareEmailInfo)
    }
    fun shareCompanyInviteMail() {
        val referral: ReferralData? = referral
        val baseReferral: CompanyInvite = referral?.getCompanyInvite(language) ?: return

        val shareEmailInfo: ShareContent = ShareContent(InviteType.COMPANY_INVITE, baseReferral.referralCode, baseReferral.referralCode)
        observer.onOpenRequested(shareEmailInfo)
    }

    // endregion

    // region Retrieve referral

    fun loadReferral() {
        val observableDeepLink: Single<String> = deepLinkGenerator.generateDeepLink()

        val observableReferralTemplate: Single<ReferralTemplate> = retrieveReferralTemplateOperation.execute()

        val observableReferral: Single<Referral> = retrieveReferralOperation.execute()

        // zip emits only once all three singles succeed, and it fails as soon as any one of them
        // fails. A failing deep link alone therefore takes the error path.
        val referralSingle = Single.zip(observableDeepLink, observableReferralTemplate, observableReferral, Function3 { deepLink, referralTemplate, referral ->
            val deviceLocale: Language = Language(Locale.getDefault())
            // The device language is read each time the three results combine, and it is passed
            // along with the constructor's default language.
            ReferralData(userId, deepLink, referralTemplate, referral, defaultLanguage, deviceLocale)
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { observer.showLoading() }
        // doOnSubscribe comes after subscribeOn, so showLoading runs on the caller's thread when
        // the subscription is made, and observeOn delivers both outcomes on the main thread.
        // Adding the subscription to the shared CompositeDisposable lets its owner cancel the
        // load.
        disposable.add(referralSingle.subscribeBy(
            {
                // On failure the view is notified first and the error is logged after.
                observer.onError(it)
                AppLogger.logError(it, "Error Loading Referral")
            },
            {
                // An invalid response becomes an IllegalArgumentException for the view and leaves
                // the earlier referral and items as they were.
                if (it.isValid) {
                    referral = it
                    buildItems()
                } else {
                    observer.onError(IllegalArgumentException("response is invalid: $it"))
                }
            }
        ))
    }

    // endregion

    // region Data Binding

    fun buildItems() {
        val items: MutableList<ViewItem> = mutableListOf()
        val referral: ReferralData? = referral
        // With nothing loaded, the method returns without calling onItemsLoaded, so the view keeps
        // whatever it currently shows.
        if (referral == null) {
            return
        }
        val builder: ReferralItemsBuilder = ReferralItemsBuilder()


        // The referral data chooses between cards and plain rows, and the else-if branch is the
        // exact complement, so exactly one builder's output is added.
        if (referral.isCardLayout) {
            items.addAll(builder.buildReferralCards(referral, language))
        } else if (!referral.isCardLayout) {
            items.addAll(builder.buildReferralItems(referral, language))
        }

        // A new list is sent on every call, even when the builder returned nothing.
        observer.onItemsLoaded(items)
    }

    // endregion
}

/** The function forms of the presenter's properties, as the refer screen calls them. */
fun ReferPresenter.setLanguage(language: Language) {
    // Assignment goes through the property setter, so the items are rebuilt as well.
    this.language = language
}

fun ReferPresenter.getReferralCode(): String? = referralCode

fun ReferPresenter.getCompanyReferralCode(): String? = companyReferralCode

/** The property form of the e-mail's HTML body, as the refer screen reads it. */
val Email.spannedBody: Spanned get() = getSpannedBody()

/** What the company invite shares and copies: its link. */
val CompanyInvite.referralCode: String get() = link
