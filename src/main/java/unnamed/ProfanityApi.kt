package unnamed

/**
 * Provides a set of endpoints for obtaining information relevant to
 * client profanity filters.
 */
interface ProfanityApi {

    @GetRequest("profanity")
    fun getProfanity(): ApiCall<ProfanityBlocklistEntry>

    /**
     * Separate endpoint returning a ProfanityMd5Entry instead of the full blocklist.
     */
    @GetRequest("profanity/md5")
    fun getProfanityMd5(): ApiCall<ProfanityMd5Entry>
}
