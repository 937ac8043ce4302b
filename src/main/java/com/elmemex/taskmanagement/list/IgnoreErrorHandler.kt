package com.elmemex.taskmanagement.list

/**
 * Error handler that ignores all errors.
 */
internal object IgnoreErrorHandler : Function1<Throwable, Unit> {

    /**
     * Used for checklist reloads, whose failures are never shown to the user.
     */
    override fun invoke(p1 : Throwable) : Unit {
        // no-op
    }
}
