/*
 * Gson-mapped dashboard with an optional name and a required url, plus hand-written equality,
 * hashing and toString over both fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Analytical dashboard data model
 */
internal class AnalyticsDashboard(

    /**
     * Dashboard name.
     */
    @SerializedName("name")
    private val name: String?,

    /**
     * Dashboard url.
     */
    @SerializedName("url")
    val url: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticsDashboard) return false

        if (name != other.name) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        // A null name hashes as 0, so a null name with url u gives 31 * 0 + u.hashCode().
        var result = name?.hashCode() ?: 0
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "AnalyticsDashboard(name=$name, url=$url)"
    }
}
