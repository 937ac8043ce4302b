/*
 * Marks a CollectableFlow of T as a typed observer, adding no members.
 */
package unnamed

interface TypedObserver<T> : CollectableFlow<T>
