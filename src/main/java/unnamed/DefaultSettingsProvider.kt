/*
 * A settings provider that returns a newly constructed Settings on every call.
 */
package unnamed

class DefaultSettingsProvider : SettingsProvider {

    override fun getSettings(): Settings {
        return Settings()
    }
}
