/*
 * Runs block on the calling thread and returns what R0 yields. If context has no element for
 * ie0.i, a loop from vt4.a.b() is added to it. Otherwise an ox0 element is reused when its R0() is
 * true, and vt4.a.a() is used if not.
 */
package unnamed

fun <T> runBlocking(
        context: te0 = xu0.a,
        block: na1<in cf0, in fe0<in T>, out Any?>
): T {
    val currentThread = Thread.currentThread()
    val contextElement = context.get(ie0.i)
    val loop: ox0?
    val newContext: te0
    if (contextElement == null) {
        loop = vt4.a.b()
        newContext = ue0.e(pc1.a, context.plus(loop))
    } else {
        loop = (contextElement as? ox0)?.takeIf { it.R0() } ?: vt4.a.a()
        newContext = ue0.e(pc1.a, context)
    }
    val coroutine = bl<T>(newContext, currentThread, loop)
    coroutine.Q0(gf0.DEFAULT, coroutine, block)
    return coroutine.R0()
}
