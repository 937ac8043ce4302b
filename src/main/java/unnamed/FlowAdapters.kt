/*
 * Adapts a MutableValue into a TypedObserver, passing null as the implementation's second
 * argument.
 */
package unnamed

internal fun <T> MutableValue<T>.toTypedObserver(): TypedObserver<T> = TypedObserverImpl(this, null)
