/*
 * Singleton for Dispatchers.Default that cannot be closed and returns itself when asked for a
 * parallelism of at least br4.c.
 */
package unnamed

internal object DefaultDispatcher : kv3(
    br4.c,
    br4.d,
    br4.e,
    br4.a
) {
    override fun close(): Unit = throw UnsupportedOperationException("Dispatchers.Default cannot be closed")

    override fun limitedParallelism(parallelism: Int): we0 {
        ew1.a(parallelism)
        return if (parallelism >= br4.c) this else super.limitedParallelism(parallelism)
    }

    override fun toString() = "Dispatchers.Default"
}
