/*
 * Resumes a continuation with a result. For a DispatchedContinuation, the state built by s70.c
 * goes into f with c set to 1, and then either d.dispatch or the event loop's J0 takes it. When
 * neither applies, it runs inline between L0(true) and G0(true): it checks the context's job
 * before resuming e, then drains the loop. Any other continuation takes its own member resumeWith.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * Private, so other code reaches it only through the undefined getter.
 */
private val UNDEFINED = Symbol("UNDEFINED")
internal val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

internal val undefined: Symbol get() = UNDEFINED

/**
 * Resumes this continuation with [result], dispatching it when its dispatcher requires it and otherwise
 * running it on the current thread's event loop.
 */
internal fun <T> Continuation<T>.resumeWith(result: Result<T>, onCancellation: ((Throwable) -> Unit)? = null) {
    if (this is DispatchedContinuation) {
        val state = s70.c(result, onCancellation)

        if (d.isDispatchNeeded(context)) {
            f = state
            c = 1
            d.dispatch(context, this)
        } else {
            val eventLoop = vt4.a.b()

            if (eventLoop.N0()) {
                f = state
                c = 1
                eventLoop.J0(this)
            } else {
                eventLoop.L0(true)

                try {
                    val job = context[pq1.k]
                    // With a job whose g() returns false, b gets the state and D()'s exception,
                    // and that failure is resumed in place of result.
                    val cancelled = if (job != null && !job.g()) {
                        val exception = job.D()
                        b(state, exception)
                        resumeWith(Result.failure(exception))
                        true
                    } else {
                        false
                    }

                    if (!cancelled) {
                        val continuation = e
                        val continuationContext = continuation.context
                        val oldValue = st4.c(continuationContext, g)
                        val undispatched = if (oldValue !== st4.a) ue0.g(continuation, continuationContext, oldValue) else null

                        try {
                            e.resumeWith(result)
                        } finally {
                            // Context values are restored unless undispatched is non-null and its
                            // R0() returns false.
                            if (undispatched == null || undispatched.R0()) {
                                st4.a(continuationContext, oldValue)
                            }
                        }
                    }

                    while (eventLoop.Q0()) {
                        // consume event loop as long as we can
                    }
                } catch (exception: Throwable) {
                    h(exception, null)
                } finally {
                    // Runs even when resuming or draining throws, so every L0(true) is matched by
                    // a G0(true).
                    eventLoop.G0(true)
                }
            }
        }
    } else {
        // A one-argument call resolves to the continuation's member resumeWith, since members win
        // over extensions, so this does not recurse.
        resumeWith(result)
    }
}
