/*
 * Converts a value of type R into a value of type T.
 */
package unnamed

interface Mapper<R, T> {
    fun map(from: R): T
}
