/*
 * Names a Collection of E, adding no members of its own.
 */
package unnamed

interface ItemCollection<E> : Collection<E>
