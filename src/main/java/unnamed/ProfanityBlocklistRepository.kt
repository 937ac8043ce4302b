package unnamed

/**
 * The Profanity Blocklist Repository that uses the provided profanity blocklist service.
 */
class ProfanityBlocklistRepository(private val profanityBlocklistService: ProfanityApi) {

    companion object {
        /**
         * Create a profanity blocklist repository using the default service.
         */
        fun create(): ProfanityBlocklistRepository {
            // The ProfanityApi is resolved from the shared ServiceLocator rather than passed in.
            val service = ServiceLocator.instance().get(ProfanityApi::class.java)
            return ProfanityBlocklistRepository(service)
        }

        fun get() = create()
    }

    /**
     * Observes profanity blocklist entries.
     */
    fun observeBlocklist(): Call<ProfanityBlocklistEntry> =
        profanityBlocklistService.getProfanity()
}
