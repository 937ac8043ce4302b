/*
 * Passes capacity and onBufferOverflow to jt.b, and the receiver with context to ue0.e, then wraps
 * both results in j13. It registers onUndeliveredElement through w0 when one is given, starts the
 * coroutine through Q0 with start and block, and returns it.
 */
package unnamed

fun <E> cf0.produceChannel(
    context: te0 = xu0.a,
    capacity: Int = 0,
    onBufferOverflow: fn = fn.SUSPEND,
    start: gf0 = gf0.DEFAULT,
    onUndeliveredElement: ((Throwable?) -> Unit)? = null,
    block: suspend k13<E>.() -> Unit
): lf3<E> {
    val channel = jt.b(capacity, onBufferOverflow)
    val newContext = ue0.e(this, context)
    val coroutine = j13<E>(newContext, channel)
    if (onUndeliveredElement != null) coroutine.w0(onUndeliveredElement)
    coroutine.Q0(start, coroutine, block)
    return coroutine
}
