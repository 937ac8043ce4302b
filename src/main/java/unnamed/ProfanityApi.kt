package unnamed

import retrofit2.http.GET

/**
 * Provides a set of endpoints for obtaining information relevant to
 * client profanity filters.
 */
interface ProfanityApi {

    @GET("profanity")
    fun getProfanity(): ApiCall<ProfanityBlocklistEntry>

    /**
     * Separate endpoint returning a ProfanityMd5Entry instead of the full blocklist.
     */
    @GET("profanity/md5")
    fun getProfanityMd5(): ApiCall<ProfanityMd5Entry>
}
