/*
 * Sends a chat message report through ChatMessageReport and tells a Listener how it goes. The
 * request runs on the io scheduler and its callbacks run on the Android main thread. Each state
 * sent to the listener is rebuilt from companyName, so only isLoading changes. The submitting flag
 * is set before the request and cleared in both terminal callbacks. The subscription joins the
 * caller's CompositeDisposable, so disposing that stops both callbacks.
 */
package com.elmemex.chat.reporting

import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ChatMessageReport
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy

class ChatReportController(
    private var reportDetails: String?,
    private val observer: Listener,
    private val disposable: CompositeDisposable,
    private val reportChatMessageOperation: ChatMessageReport,
    private val companyName: String
) {

    interface Listener {
        fun onError(throwable: Throwable)
        fun onSuccess()
        fun onStateChanged(state: ChatReportViewModel)
    }

    /**
     * Blocks a second createReport while one is in flight. It is cleared when the request finishes,
     * whether it fails or succeeds.
     */
    private val submitting = AtomicBoolean(false)

    /**
     * The default of false means a call without an argument reports "not loading", even while a
     * request is still pending.
     */
    private fun publishState(loading: Boolean = false) {
        val state = ChatReportViewModel.createForCompany(companyName).copy(isLoading = loading)
        observer.onStateChanged(state)
    }

    fun submitReport(reportDetails: String) {
        // A second call during a pending request returns without an error or a state change, so
        // the listener hears nothing.
        if (submitting.get()) {
            return
        }

        submitting.set(true)

        publishState(true)

        // Each callback clears submitting and publishes a non-loading state before it notifies the
        // listener, so onError or onSuccess may start a new submission.
        disposable += reportChatMessageOperation.createReport(reportDetails)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { error ->
                submitting.set(false)
                publishState(false)
                observer.onError(error)
            }, onComplete = {
                submitting.set(false)
                publishState(false)
                observer.onSuccess()
            })
    }

    fun setReportDetails(reportDetails: String?) {
        this.reportDetails = reportDetails

        publishState()
    }
}
