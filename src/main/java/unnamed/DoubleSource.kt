/*
 * Supplies a Double on demand, and the result may be null.
 */
package unnamed

interface DoubleSource {
    fun value(): Double?
}
