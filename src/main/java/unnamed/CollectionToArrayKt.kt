/*
 * Copies a collection into an object array by following its iterator rather than trusting size, so
 * a size that changes mid-read still yields exactly the iterated elements: the array grows by half
 * when more arrive and is trimmed when fewer do.
 */
package unnamed

import java.util.Arrays

/**
 * One shared zero-length array returned for every empty toArray result.
 */
@JvmField
val EMPTY: Array<Any?> = arrayOfNulls<Any>(0);

fun Collection<*>.toArray(): Array<Any?> {
    val size: Int = this.size;
    if (size != 0) {
        val it: Iterator<Any?> = this.iterator();
        if (it.hasNext()) {
            var result: Array<Any?> = arrayOfNulls<Any>(size);
            var i: Int = 0;
            while (true) {
                val index: Int = i;
                i = i + 1;
                result[index] = it.next();
                // Full array: return it if iteration ended, else grow; e.g. size 10 with 12
                // elements grows at i=10 to (31) ushr 1 = 15, then is trimmed to 12.
                if (i >= result.size) {
                    if (!it.hasNext()) {
                        return result;
                    }
                    // grow by half, capped just below Int.MAX_VALUE
                    var newSize: Int = i * 3 + 1 ushr 1;
                    // ushr reads the sum as unsigned, so growth holds past Int range; a size no
                    // larger than i is capped, and OutOfMemoryError is thrown once i reaches the
                    // cap.
                    if (newSize <= i) {
                        if (i >= 2147483645) {
                            throw (OutOfMemoryError());
                        }

                        newSize = 2147483645;
                    }
                    result = Arrays.copyOf(result, newSize);
                } else if (!it.hasNext()) {
                    return Arrays.copyOf(result, i);
                }
            }
        }
    }
    return EMPTY;
}

fun Collection<*>.copyToArray(array: Array<Any?>): Array<Any?> {
    val size: Int = this.size;
    if (size == 0) {
        if (array.size > 0) {
            array[0] = null;
        }
    } else {
        val it: Iterator<Any?> = this.iterator();
        if (it.hasNext()) {
            // The caller's array is filled in place when large enough; otherwise a new array of
            // its runtime component type is made.
            var result: Array<Any?> = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>;
            var i: Int = 0;
            while (true) {
                val index: Int = i;
                i = i + 1;
                result[index] = it.next();
                if (i >= result.size) {
                    if (!it.hasNext()) {
                        return result;
                    }
                    // grow by half, capped just below Int.MAX_VALUE
                    var newSize: Int = i * 3 + 1 ushr 1;
                    if (newSize <= i) {
                        if (i >= 2147483645) {
                            throw (OutOfMemoryError());
                        }
                        newSize = 2147483645;
                    }
                    result = Arrays.copyOf(result, newSize);
                } else if (!it.hasNext()) {
                    if (result === array) {
                        // mark the end of the copied elements in the caller's array
                        array[i] = null;
                        return array;
                    }
                    return Arrays.copyOf(result, i);
                }
            }
        }
        if (array.size > 0) {
            array[0] = null;
        }
    }
    return array;
}
