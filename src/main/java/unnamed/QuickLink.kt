/*
 * Gson model of a quick link with id, title, url and icon URL, given value equality over all four
 * fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * QuickLink object model.
 */
class QuickLink(
        @field:SerializedName("id") val id: Int,
        @field:SerializedName("title") val title: String,
        @field:SerializedName("url") val url: String,
        @field:SerializedName("icon_url") val iconUrl: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickLink) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (url != other.url) return false
        if (iconUrl != other.iconUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts from the id itself and folds in each string with a multiplier of 31,
        // matching the fields that equals compares.
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + iconUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuickLink(id=$id, title=$title, url=$url, iconURL=$iconUrl)"
    }
}
