/*
 * Error callback that rethrows whatever throwable it receives.
 */
package unnamed

internal object RethrowHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        throw it
    }
}
