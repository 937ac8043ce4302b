package unnamed

import io.reactivex.Single

/** Reads the version of the server's profanity blocklist. */
class ProfanityRepository(private val profanityService: ProfanityApi) {

    fun fetch(): Single<ProfanityBlocklistVersionResponse> = profanityService.getProfanityMd5()

    companion object {
        @JvmStatic
        fun instance() = ProfanityRepository(ServiceLocator.getInstance().getService(ProfanityApi::class.java))
    }
}
