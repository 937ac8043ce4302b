/*
 * Holds a name and a count read under Gson field names. It sorts by count, highest first, then by
 * name, and equality and hashing use both fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class CheersGraphData(
    @field:SerializedName("name") val name: String,
    @field:SerializedName("count") val count: Int
): Comparable<CheersGraphData> {
    override fun compareTo(other: CheersGraphData): Int {
        return if (count == other.count) {
            name.compareIgnoringAccents(other.name)
        } else {
            // Subtracting in this order puts the larger count first: with this count 5 and the
            // other 3, 3 - 5 = -2, so this sorts ahead.
            other.count - count
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheersGraphData) return false

        if (name != other.name) return false

        return count == other.count
    }

    override fun hashCode(): Int {
        return name.hashCode() * 31 + count
    }

    override fun toString(): String {
        return "InsightCheersGraphData(name=$name, count=$count)"
    }
}
