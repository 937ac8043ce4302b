/*
 * invoke only delegates to v, which passes continuation.w(w()) into continuation.I.
 */
package unnamed

class ResumeOnCancel(@JvmField val continuation: xr<*>) : rq1() {
    override fun invoke(cause: Throwable?) {
        v(cause)
    }

    override fun v(cause: Throwable?) {
        continuation.I(continuation.w(w()))
    }
}
