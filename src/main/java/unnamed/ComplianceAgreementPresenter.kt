/*
 * Loads a user's compliance status and lets them accept the compliance agreement, reporting every
 * outcome to a ComplianceAgreementView. Both operations run on the io scheduler and deliver
 * results on the Android main thread. They share one inProgress flag, so while either request is
 * running, another call to either method returns without doing anything. Subscriptions are added
 * to the CompositeDisposable passed in, and acceptAgreement clears that container before it adds
 * its own.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ComplianceAgreementPresenter(
    private val enabled: Boolean,
    private val disposable: CompositeDisposable,
    private val retrieveCompanyPolicyStatusOperation: UserStatusRepository,
    private val retrieveComplianceAgreementOperation: RetrieveComplianceAgreementOperation,
    private val acceptComplianceAgreementOperation: AcceptComplianceAgreementOperation,
    private val observer: ComplianceAgreementView
) {

    /**
     * Callback surface for the presenter. Load errors go to onError and accept errors go to
     * onFailure, so the view can tell them apart.
     */
    interface ComplianceAgreementView {
        fun onAgreementCompleted()
        fun onAgreementRequired()
        fun onError(throwable: Throwable)
        fun onFailure(throwable: Throwable)
        fun onLoadingStarted()
        fun showComplianceStatus(agreementViewModel: ComplianceAgreementViewable)
    }

    /**
     * Set when a request chain is subscribed and reset in doFinally, which runs on success, on
     * error and on dispose.
     */
    private var inProgress: Boolean = false

    /**
     * Completion calls onAgreementCompleted. Any error calls onFailure.
     */
    fun acceptAgreement() {
        if (inProgress) {
            return
        }

        // Disposes every subscription in the shared container, including an earlier load, before
        // the accept request is added.
        disposable.clear()

        disposable += acceptComplianceAgreementOperation.execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                inProgress = true
            }
            .doFinally {
                inProgress = false
            }
            .subscribeBy(
                onError = { throwable -> observer.onFailure(throwable) },
                onComplete = { observer.onAgreementCompleted() }
            )
    }

    /**
     * Fetches the policy status and the agreement terms together, then either signals
     * onAgreementRequired or shows a view model built from the terms.
     */
    fun loadComplianceStatus() {
        if (inProgress) {
            return
        }

        // zip waits for both Singles. If either one fails, the whole load fails once and goes to
        // onError.
        disposable += Single.zip(
            retrieveCompanyPolicyStatusOperation.userStatus(),
            retrieveComplianceAgreementOperation.retrieve(),
            ResponseZipper()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                inProgress = true
                // Loading is announced only when the request actually starts, not when the method
                // returns early.
                observer.onLoadingStarted()
            }
            .doFinally {
                inProgress = false
            }
            .subscribeBy(
                onError = { throwable -> observer.onError(throwable) },
                onSuccess = { response ->
                    val companyPolicyStatus = response.first
                    val complianceAgreement = response.second
                    if (!companyPolicyStatus.isAgreementRequired() && enabled) {
                        // Reached when isAgreementRequired() is false and enabled is true. No view
                        // model is shown in that case.
                        observer.onAgreementRequired()
                        return@subscribeBy
                    }
                    val agreementViewModel = ComplianceAgreementViewModel(complianceAgreement.terms(), enabled)
                    observer.showComplianceStatus(agreementViewModel)
                }
            )
    }

    /**
     * Combines the two zipped results into a Pair: policy status first, agreement second.
     */
    private class ResponseZipper : BiFunction<CompanyPolicyStatus, ComplianceAgreement, Pair<CompanyPolicyStatus, ComplianceAgreement>> {
        override fun apply(
            t1: CompanyPolicyStatus,
            t2: ComplianceAgreement
        ): Pair<CompanyPolicyStatus, ComplianceAgreement> {
            return Pair(t1, t2)
        }
    }
}
