package unnamed

import io.reactivex.Completable

/**
 * Helper class for loading available languages.
 *
 * @param userService [UserService] instance
 * @param languageCode language code
 */
class LanguageLoader(
    private val userService: UserService,
    private val languageCode: String
) {

    // Public ///////////////////////////

    /**
     * Loads available languages for language code.
     */
    fun load(): Completable {
        // Nothing is cached here. Each call delegates to getLanguages with the code fixed at
        // construction.
        return userService.getLanguages(languageCode)
    }

    companion object {

        /**
         * Creates a [LanguageLoader].
         *
         * @param languageCode language code
         * @return [LanguageLoader]
         */
        fun create(languageCode: String): LanguageLoader {
            // The service comes from ServiceLocator. The constructor also accepts any UserService
            // instance directly.
            return LanguageLoader(
                ServiceLocator
                    .instance
                    .createService(UserService::class.java),
                languageCode
            )
        }
    }
}
