/*
 * Open subclass of AbstractScreen with no members of its own.
 */
package unnamed

open class BaseScreen : AbstractScreen() {
}
