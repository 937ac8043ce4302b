package unnamed

import io.reactivex.Single

/** Loads the signed-in user's settings through [SettingsRepository] (GET users/user_settings). */
class AccountRepository(private val settingsRepository: SettingsRepository) : RetrieveSettingsOperation {

    override fun retrieve(): Single<Settings2> = settingsRepository.loadSettings()

    companion object {
        @JvmStatic
        fun create() = AccountRepository(SettingsRepository.create())
    }
}
