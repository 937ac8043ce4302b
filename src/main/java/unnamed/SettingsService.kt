package unnamed

import io.reactivex.Single

/** The settings endpoints under the name SettingsRepository gives them. */
typealias SettingsService = UserSettingsApi

val UserSettingsApi.userSettings: Single<Settings2> get() = getUserSettings()
