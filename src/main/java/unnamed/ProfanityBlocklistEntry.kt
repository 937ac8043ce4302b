package unnamed

import com.google.gson.annotations.SerializedName

/** The profanity blocklist: its words and the version (checksum) they go by. */
class ProfanityBlocklistEntry(
    @SerializedName("version") private val version: String?,
    @SerializedName("words") private val words: List<String>?
) {
    fun version(): String? = version

    fun words(): List<String>? = words
}

/** The version of the server's profanity blocklist alone, to know whether the stored one is current. */
class ProfanityBlocklistVersionResponse(@SerializedName("version") private val version: String?) {
    fun version(): String = version.orEmpty()
}

typealias ProfanityMd5Entry = ProfanityBlocklistVersionResponse
typealias ProfanityResponse = ProfanityBlocklistVersionResponse
