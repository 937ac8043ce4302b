/*
 * Keeps values by index in an AtomicReferenceArray, which set replaces with a larger copy when the
 * index reaches past its end; get past the end returns null.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.math.max

class GrowableArray<T: Any>(size: Int) {

    @Volatile
    private var array = AtomicReferenceArray<T?>(size)

    fun length(): Int = array.length()

    fun get(index: Int): T? {
        val current = array

        return if (index < current.length()) {
            current.get(index)
        } else {
            null
        }
    }

    fun set(index : Int, value: T) {
        val current = array
        val currentLength = current.length()

        if(index < currentLength) {
            current.set(index, value)
        } else {
            // Grows to at least double the length: length 4 with index 5 gives max(6, 8) = 8;
            // length 2 with index 9 gives 10.
            val newLength = max(index + 1, 2 * currentLength)
            val newArray = AtomicReferenceArray<T?>(newLength)

            for (i in 0 until currentLength){
                newArray.set(i, current.get(i))
            }

            newArray.set(index, value)
            array = newArray
        }
    }
}
