/*
 * Holds a Gson-parsed title and count, ordered by count descending and then by title through
 * compareIgnoringAccents.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class CheersUserData : Comparable<CheersUserData> {
    @SerializedName("title")
    var title: String = ""

    @SerializedName("count")
    var count: Int = 0

    override fun compareTo(other: CheersUserData): Int {
        return if (count == other.count) {
            compareIgnoringAccents(title, other.title)
        } else {
            // Subtracting this count from the other gives descending order: count 5 against 3
            // yields -2, so this one sorts first.
            other.count - count
        }
    }

    /**
     * Compares the same two fields that hashCode combines, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheersUserData) {
            return false
        }

        if (title != other.title) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + count
        return result
    }

    override fun toString(): String {
        return "InsightCheersUserCheersData(title=$title, count=$count)"
    }
}
