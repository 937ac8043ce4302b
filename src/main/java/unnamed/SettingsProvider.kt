package unnamed

/** Gives the [Settings] in force. */
interface SettingsProvider {
    fun getSettings(): Settings
}

/** A set of settings, made with its defaults. */
class Settings
