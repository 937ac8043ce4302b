/*
 * Holds mutable initial, maximum and current delay values, plus a clear operation.
 */
package unnamed

interface BackoffStore {
    var initialDelay: Long
    var maxDelay: Long
    var currentDelay: Long

    fun clear()

}
