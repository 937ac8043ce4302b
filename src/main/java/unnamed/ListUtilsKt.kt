/*
 * Collection helpers for finishing a MutableArrayList, copying arrays to Object arrays, shuffling,
 * making singletons and nulling one array slot.
 */
package unnamed

import java.util.Arrays
import java.util.Collections

internal fun <E> build(builder: List<E>): List<E> = (builder as MutableArrayList<E>).build()

internal fun <T> Array<out T>.copyToObjectArray(mayReuse: Boolean): Array<out Any?> {
    // Returns the same array only when reuse is allowed and its runtime class is exactly an Object
    // array.
    return if (mayReuse && javaClass == Array<Any?>::class.java) {
        this as Array<Any?>
    }
    else {
        Arrays.copyOf<Any?, T>(this, size, Array<Any?>::class.java)
    }
}

public fun <E> newMutableList(): MutableList<E> = MutableArrayList()

public fun <T> singleton(element: T): List<T> = Collections.singletonList(element)

fun <T> Iterable<T>.shuffled(): List<T> = toMutableList().apply { Collections.shuffle(this) }


fun <T> clearElement(i: Int, array: Array<T?>): Array<T?> {
    if (i < array.size) {
        array.set(i, null)
    }

    return array
}
