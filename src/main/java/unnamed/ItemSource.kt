/*
 * Declares an iterator operator, so implementations can be walked with for loops.
 */
package unnamed

interface ItemSource<T> {

    operator fun iterator(): Iterator<T>
}
