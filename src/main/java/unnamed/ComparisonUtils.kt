/*
 * Wraps natural ordering and a null-tolerant comparison in which null sorts first.
 */
package unnamed

object ComparisonUtils {
    @JvmStatic
    inline fun <T : Comparable<T>> naturalOrder(): Comparator<T> = kotlin.comparisons.naturalOrder()

    @JvmStatic
    inline fun <T : Comparable<*>> T?.compareNullable(other: T?): Int {
        // This identity check also covers two nulls, which compare as 0.
        if (this === other) return 0
        if (this == null) return -1
        if (other == null) return 1
        // The cast is needed because the bound is Comparable<*>; the comparison then rests on the
        // runtime types.
        @Suppress("UNCHECKED_CAST")
        return (this as Comparable<Any>).compareTo(other)
    }
}

/** The two-argument form of [ComparisonUtils.compareNullable]. */
fun <T : Comparable<*>> compareNullable(first: T?, second: T?): Int = with(ComparisonUtils) { first.compareNullable(second) }
