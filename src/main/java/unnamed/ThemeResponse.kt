/*
 * Holds a theme payload that Gson maps from JSON: a company theme with colors, images and a raw
 * strings block, plus an updated_at string. Gson fills the fields by reflection, and the private
 * setters keep them read-only to other code. equals and hashCode compare every field by value and
 * treat null as equal to null, so two parsed responses with the same content are equal.
 * getStringMap is the only way to read the strings block and turns one of its entries into a map.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class ThemeResponse {

  @SerializedName("company_theme")
  var companyTheme: CompanyTheme? = null
    private set

  @SerializedName("updated_at")
  var updatedAt: String? = null
    private set

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ThemeResponse) return false

    if (companyTheme != other.companyTheme) return false
    if (updatedAt != other.updatedAt) return false

    return true
  }

  override fun hashCode(): Int {
    // Nulls count as 0, so a response with both fields null hashes to 0, and 31 * 0 + h keeps just
    // the second field's hash h.
    var result = companyTheme?.hashCode() ?: 0
    result = 31 * result + (updatedAt?.hashCode() ?: 0)
    return result
  }

  /**
   * The label shown for updatedAt is updatedAtDateString.
   */
  override fun toString(): String = "ThemeResponse(companyTheme=$companyTheme, updatedAtDateString=$updatedAt)"

  class CompanyTheme {

    @SerializedName("colors")
    var colors: ThemeColors? = null
      private set

    @SerializedName("images")
    var images: ThemeImages? = null
      private set

    /**
     * The block is kept as raw JSON and is read only through getStringMap.
     */
    @SerializedName("strings")
    private var strings: JsonElement? = null

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is CompanyTheme) return false

      if (colors != other.colors) return false
      if (images != other.images) return false
      // Gson JsonElement equality compares the JSON content, not identity.
      if (strings != other.strings) return false

      return true
    }

    override fun hashCode(): Int {
      var result = colors?.hashCode() ?: 0
      result = 31 * result + (images?.hashCode() ?: 0)
      result = 31 * result + (strings?.hashCode() ?: 0)
      return result
    }

    fun getStringMap(key: String?): Map<String, String> {
      // An empty map is returned for a null or blank key, and when strings is missing or is not a
      // JSON object.
      if (key.isNullOrBlank() || strings == null || strings?.isJsonObject == false) {
        return emptyMap()
      }

      // A key that is not present also gives an empty map. For example, with strings
      // {"home":{"title":"Hi"}}, key "home" yields {title=Hi}.
      val objValue = strings?.asJsonObject?.get(key) ?: return emptyMap()
      @Suppress("UNCHECKED_CAST")
      val objTyped: Map<String, String>? = Gson().fromJson(objValue, Map::class.java) as? Map<String, String>

      return objTyped ?: emptyMap()
    }

    override fun toString(): String = "CompanyTheme(colors=$colors, images=$images, strings=$strings)"
  }

  /**
   * The colors are kept as the raw strings from the JSON and are not parsed here.
   */
  class ThemeColors {

    @SerializedName("primary")
    var primaryColor: String? = null
      private set

    @SerializedName("secondary")
    var secondaryColor: String? = null
      private set

    @SerializedName("accent")
    var accentColor: String? = null
      private set

    @SerializedName("top_navigation_background")
    var topNavigationBackgroundColor: String? = null
      private set

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ThemeColors) return false

      if (primaryColor != other.primaryColor) return false
      if (secondaryColor != other.secondaryColor) return false
      if (accentColor != other.accentColor) return false
      if (topNavigationBackgroundColor != other.topNavigationBackgroundColor) return false

      return true
    }

    override fun hashCode(): Int {
      var result = primaryColor?.hashCode() ?: 0
      result = 31 * result + (secondaryColor?.hashCode() ?: 0)
      result = 31 * result + (accentColor?.hashCode() ?: 0)
      result = 31 * result + (topNavigationBackgroundColor?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "ThemeColors(primaryColor=$primaryColor, secondaryColor=$secondaryColor, accentColor=$accentColor, topNavigationBackgroundColor=$topNavigationBackgroundColor)"
  }

  /**
   * The logo is kept as the raw string from the JSON.
   */
  class ThemeImages {

    @SerializedName("company_logo")
    var companyLogo: String? = null
      private set

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ThemeImages) return false

      if (companyLogo != other.companyLogo) return false

      return true
    }

    override fun hashCode(): Int = companyLogo?.hashCode() ?: 0

    override fun toString(): String = "ThemeImages(companyLogo=$companyLogo)"
  }
}
