/*
 * Base for a coroutine object that adds itself to its parent's context. resumeWith is final and
 * passes the result through g0. Unless g0 returns the kr1.b marker, the state goes on to
 * completeWith. When s0 receives the final state, an o70 goes to onCancelled and any other state
 * goes to onSuccess. Subclasses react through those open hooks.
 */
package unnamed

@PublishedApi
internal abstract class BaseCoroutine<in T>(
    parentContext: te0,
    initParentJob: Boolean,
    active: Boolean
) : jr1(active), fe0<T>, cf0 {

    init {
        if (initParentJob) Y(parentContext[pq1])
    }

    final override val context: te0 = parentContext + this

    override val coroutineContext: te0 get() = context

    override fun g(): Boolean = super.g()

    // Prefixes the coroutine name from the context, when one is set.
    override fun l0(): String {
        val coroutineName = ue0.b(context) ?: return super.l0()
        // For a coroutine named io, the result starts with "io": and then the base text.
        return "\"" + coroutineName + "\":" + super.l0()
    }

    override fun H(): String = il0.a(this) + " was cancelled"

    final override fun resumeWith(result: Result<T>) {
        val state = g0(s70.d(result, null, 1, null))
        if (state === kr1.b) return
        completeWith(state)
    }

    open fun completeWith(value: Any?) = x(value)

    fun <R> startUndispatched(start: gf, receiver: R, block: na1<R, fe0<T>, Any?>) {
        start(block, receiver, this)
    }

    final override fun X(e: Throwable) {
        af0.a(context, e)
    }

    open fun onSuccess(value: T) { }

    open fun onCancelled(cause: Throwable, handled: Boolean) { }

    final override fun s0(state: Any?) {
        if (state is o70) {
            onCancelled(state.a, state.a())
        } else {
            // Any state that is not an o70 is cast unchecked to T.
            onSuccess(state as T)
        }
    }
}
