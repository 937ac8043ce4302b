package unnamed

/** The shared empty arrays of the array maps, and the binary search over their sorted hashes. */
object ContainerHelpers {
    @JvmField val EMPTY_INTS = IntArray(0)
    @JvmField val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    /** The index of [value] among the first [size] items of [array], else the bitwise inverse of where it would go. */
    @JvmStatic
    fun binarySearch(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        return lo.inv()
    }
}
