/*
 * Joins Tracked and ItemCollection into one type with no members of its own.
 */
package unnamed

interface ObservableCollection<E> : Tracked, ItemCollection<E>
