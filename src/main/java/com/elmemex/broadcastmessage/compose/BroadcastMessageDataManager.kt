package com.elmemex.broadcastmessage.compose

import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.BroadcastMessage
import unnamed.BroadcastSender
import unnamed.BroadcastToAll
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.addDisposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * Handles networking logic for a broadcast message composition.
 */
class BroadcastMessageDataManager(
    private val disposables: CompositeDisposable,
    val targetAudience: SendTarget,
    private val selectedOperation: BroadcastSender,
    private val allOperation: BroadcastToAll,
    private val observer: DataManagerObserver) {

    //region Observer
    interface DataManagerObserver {
        /**
         * Invoked when a broadcast message is successfully sent.
         */
        fun onBroadcastSent(response: BroadcastMessage)

        /**
         * Invoked when sending a broadcast message hits a temporary or
         * permanent error state.
         */
        fun onBroadcastError(e: Throwable)
    }
    //endregion

    //region Broadcast send state
    private var sending = false
    //endregion

    //region Actions
    /**
     * Sends a new broadcast message
     */
    fun send(message: String?) {
        // Null or blank messages are ignored. A second tap while a send is in flight is also
        // ignored, which prevents duplicate broadcasts.
        if (message.isNullOrBlank() || sending) { return }

        // The target picks the call. Selected groups pass their ids, while send-to-all sends the
        // message alone.
        val call = when (val target = targetAudience) {
            is SendTarget.SelectedGroups -> {
                selectedOperation.sendBroadcast(message, target.groupIds)
            }
            is SendTarget.SendToAll -> {
                allOperation.sendBroadcast(message)
            }
        }

        // sending is set synchronously during subscribe on the calling thread. doFinally clears it
        // after success, after error, or on dispose, so a failed send does not block later
        // attempts.
        disposables.addDisposable(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { sending = true }
                .doFinally { sending = false }
                .subscribeBy(
                    onError = { observer.onBroadcastError(it) },
                    onSuccess = { observer.onBroadcastSent(it) }))
    }
    //endregion
}
