/*
 * A ResultState of T that carries the final exception thrown.
 */
package unnamed

internal class FailureState<T>(val finalException: Throwable) : ResultState<T>()
