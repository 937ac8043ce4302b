/*
 * Adds nothing to Flow3; "out V" makes it covariant in its values.
 */
package unnamed

interface TimeFlow<out V> : Flow3<V>
