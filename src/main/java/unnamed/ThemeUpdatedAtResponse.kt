/*
 * Gson fills this string from the JSON updated_at field; updatedAt returns it unchanged.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ThemeUpdatedAtResponse(@SerializedName("updated_at") val updatedAtDateString: String? = null) {
    val updatedAt: String? get() = updatedAtDateString
}
