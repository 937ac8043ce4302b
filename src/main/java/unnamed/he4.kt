/*
 * Declares he4 as an open subclass of ge4 with no members of its own.
 */
package unnamed

open class he4 : ge4()
