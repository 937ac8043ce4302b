package com.elmemex.chat.thread.editname

import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ChatThreadProvider
import unnamed.a
import unnamed.a8
import unnamed.d
import unnamed.f90
import unnamed.pv3

/**
 * Exposes operations and notifies the caller of the result.
 * @param disposable The container for disposables.
 * @param renameOperation The rename operation.
 * @param listener The optional listener.
 */
class ChatEditNameDataManager(
    private val disposable: f90,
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
                .u(pv3.c())
                .o(a8.a())
                .l { inFlight.set(true) }
                .h { inFlight.set(false) }

            // Begin renaming and keep the subscription in the container
            disposable.a(renamer.d(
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
