/*
 * Declares reset, refresh and close, with no default bodies for implementers.
 */
package unnamed

interface Refreshable {

    fun reset()

    fun refresh()

    fun close()
}
