/*
 * build accepts only sets made by builder and throws ClassCastException for others; singletonSet
 * returns an immutable one-element set.
 */
package unnamed

import java.util.Collections

public fun <E> builder(): MutableSet<E> {
    return e14<E>()
}

public fun <E> build(builder: MutableSet<E>): Set<E> {
    return (builder as e14<E>).e()
}

public fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)
