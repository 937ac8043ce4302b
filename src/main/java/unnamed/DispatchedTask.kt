/*
 * Resumes a task by a mode number: a(mode) sends the task to the delegate's dispatcher, runs it
 * through e() when no dispatch is needed, or calls resume. resume turns the task's state into a
 * failed or successful Result. For undispatched runs, it resumes the inner continuation between
 * setting and restoring context values. e() queues the task on an event loop or resumes it in
 * place and then drains that loop.
 */
package unnamed

import kotlin.coroutines.Continuation

internal fun <T> iq0<T>.a(mode: Int) {
    val delegate = d()
    // mode 4 resumes without dispatching
    val undispatched = mode == 4
    // Direct dispatch needs b to give the same answer for mode and for the stored value; modes 1
    // and 2 match each other, while 1 against 0 goes to resume.
    if (!undispatched && delegate is DispatchedContinuation<*> && b(mode) == b(c)) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.d
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context))
            dispatcher.dispatch(context, this)
        else
            e()
    } else {
        resume(delegate, undispatched)
    }
}

internal fun <T> iq0<T>.resume(delegate: Continuation<T>, undispatched: Boolean) {
    val state = j()
    val exception = e(state)
    val result = if (exception != null)
        Result.failure(exception)
    else
        Result.success(g<T>(state))

    if (undispatched) {
        val delegateContinuation = delegate as DispatchedContinuation<T>
        val continuation = delegateContinuation.e
        val context = continuation.context
        val oldValue = c(context, delegateContinuation.g)
        val linkToCaller = if (oldValue !== a_4) {
            g(continuation, context, oldValue)
        } else {
            null
        }
        try {
            delegateContinuation.e.resumeWith(result)
        } finally {
            if (linkToCaller == null || linkToCaller.R0()) {
                a(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

internal fun iq0<*>.e() {
    val eventLoop = vt4.b()
    if (eventLoop.N0()) {
        // Hand the task over to the event loop
        eventLoop.J0(this)
    } else {
        // Resume in the current thread
        eventLoop.L0(true)
        try {
            resume(d(), true)
            while (eventLoop.Q0()) {}
        } catch (e: Throwable) {
            h(e, null)
        } finally {
            eventLoop.G0(true)
        }
    }
}

internal fun b(mode: Int): Boolean = mode == 1 || mode == 2

internal fun c(mode: Int): Boolean = mode == 2
