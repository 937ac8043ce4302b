package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The feature switches of the signed-in user, fetched after login and kept in preferences.
 */
class UserFeatures(
    @SerializedName("features") private val features: List<Feature>? = null
) {
    /**
     * The first feature of that type, or null when the list has none (which counts as disabled).
     */
    fun getFeature(type: Feature.FeatureType): Feature? = features?.firstOrNull { it.type == type }

    /**
     * Nothing has been fetched and stored yet.
     */
    fun needsUpdate(): Boolean = features.isNullOrEmpty()

    override fun toString(): String = "UserFeatures(features=$features)"
}

typealias UserFeatureList = UserFeatures
