package unnamed

import io.reactivex.Single

class SettingsRepository(private val settingsService: SettingsService) {

    fun loadSettings(): Single<Settings2> = settingsService.userSettings

    companion object {
        /**
         * JvmStatic lets Java callers use SettingsRepository.create(). The service comes from the
         * shared ServiceLocator.
         */
        @JvmStatic
        fun create(): SettingsRepository {
            return SettingsRepository(
                    ServiceLocator.getInstance().get(SettingsService::class.java)
            )
        }
    }
}
