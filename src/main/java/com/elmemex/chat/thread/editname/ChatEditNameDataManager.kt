package com.elmemex.chat.thread.editname

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ChatThreadProvider
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable

/**
 * Exposes operations and notifies the caller of the result.
 * @param disposable The container for disposables.
 * @param renameOperation The rename operation.
 * @param listener The optional listener.
 */
class ChatEditNameDataManager(
    private val disposable: CompositeDisposable,
    private val renameOperation: ChatThreadProvider,
    private val listener: RenameListener?
) {

    // region SUBCLASS
    interface RenameListener {

        /**
         * Notifies the listener of a successful rename.
         * @param title The updated chat title.
         */
        fun onRenameSuccess(title: String)

        /**
         * Notifies the listener of a rename error.
         * @param throwable The throwable.
         */
        fun onRenameError(throwable: Throwable)
    }
    // endregion

    // region CLASS

    // region IN FLIGHT
    private val inFlight = AtomicBoolean(false)
    // endregion

    // region METHODS
    fun rename(name: String) {
        // A blank name, or a call while a rename is in flight, does nothing and triggers no
        // listener callback.
        if (!name.isBlank() && !inFlight.get()) {
            // Initialize the renamer; it is flagged as in flight from subscription until it terminates
            val renamer = renameOperation
                .fetchChat(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { inFlight.set(true) }
                .doFinally { inFlight.set(false) }

            // Begin renaming and keep the subscription in the container
            disposable.add(renamer.subscribeBy(
                {
                    // The first callback receives the failure; inFlight is cleared, so a later
                    // rename may retry.
                    listener?.onRenameError(it)
                },
                {
                    // Success reports the name that was requested, not a value returned by the
                    // provider.
                    listener?.onRenameSuccess(name)
                }
            ))
        }
    }
    // endregion

    // endregion
}
