/*
 * Declares an object that can be disposed and exposes an untyped token.
 */
package unnamed

interface Cancellable {
    fun dispose()
    val token: Any
}
