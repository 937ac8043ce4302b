/*
 * Wraps initializer in a SynchronizedLazy and returns it as a Lazy.
 */
package unnamed

fun <T> createLazy(initializer: () -> T): Lazy<T> {
    return SynchronizedLazy(initializer)
}
