/*
 * Reads and stores user settings through SettingsService. create() takes the service from the
 * ServiceLocator.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Single

class SettingsRepository(private val settingsService: SettingsService) : UpdateSettingsOperation {

    /**
     * Returns the service's Single unchanged, so nothing is cached here.
     */
    fun loadSettings(): Single<Settings2> = settingsService.userSettings

    /** Stores [settings] as the signed-in user's (PUT users/user_settings). */
    override fun fetch(settings: Settings2): Completable = settingsService.updateUserSettings(settings)

    companion object {
        @JvmStatic
        fun create(): SettingsRepository {
            return SettingsRepository(
                    ServiceLocator.getInstance().get(SettingsService::class.java)
            )
        }
    }
}
