/*
 * Wraps a completion with a context and lazily obtains an intercepted form of itself.
 * intercepted() asks the context's ie0.i element to wrap this object, falls back to the object
 * itself, and caches the result until releaseIntercepted runs.
 */
package unnamed

internal abstract class he0(
    completion: fe0<Any?>?,
    private val _context: te0?
) : ui(completion) {

    constructor(completion: fe0<Any?>?) : this(completion, completion?.context)

    override val context: te0
        get() = _context!!

    @Transient
    private var intercepted: fe0<Any?>? = null

    fun intercepted(): fe0<Any?> =
        intercepted
            ?: (context[ie0.i]?.interceptContinuation(this)
            ?: this).also { intercepted = it }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            // Only a wrapper distinct from this came from ie0.i, so only that one is handed back.
            // The cache then becomes n70.a rather than null, so a later intercepted() call returns
            // n70.a.
            context[ie0.i]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = n70.a
    }
}
