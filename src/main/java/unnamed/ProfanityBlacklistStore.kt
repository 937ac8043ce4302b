/*
 * Stores a profanity blocklist as a JSON string under one key in a private SharedPreferences file.
 * getBlocklist parses the string back, and any throwable is logged and turned into null.
 * setBlocklist and its alias save serialize the blocklist and commit it. clearBlocklist removes
 * the key.
 */
package unnamed

import android.content.Context
import com.elmemex.Application

/**
 * If no Context is given, the application context from Application.context() is used, so callers
 * can build the store without one.
 */
class ProfanityBlacklistStore(context: Context = Application.context()) {

    private val preferences = context.getSharedPreferences("ProfanityBlacklistPrefs", Context.MODE_PRIVATE)

    fun getBlocklist(): ProfanityBlocklistEntry? {
        return try {
            val profilesJsonString = preferences.getString(PROFANITY_BLACKLIST_KEY, "")

            JsonHelper().fromJson(profilesJsonString, ProfanityBlocklistEntry::class.java)
        } catch (e: Throwable) {
            Logger.error(e, "getBlocklist failed")
            null
        }

    }

    // Stores the blocklist serialized as JSON; commit() writes synchronously.
    fun setBlocklist(response: ProfanityBlocklistEntry) {
        try {
            val responseJson = JsonHelper().toJson(response)

            preferences.edit().putString(PROFANITY_BLACKLIST_KEY, responseJson).commit()
        } catch (e: Throwable) {
            // A failure to serialize or write is logged and then swallowed, so the caller gets no
            // sign that the blocklist was not stored.
            Logger.error(e, "setBlocklist failed")
        }
    }

    fun save(response: ProfanityBlocklistEntry) = setBlocklist(response)

    fun clearBlocklist() {
        preferences.edit().remove(PROFANITY_BLACKLIST_KEY).commit()
    }

    companion object {
        private const val PROFANITY_BLACKLIST_KEY = "PROFANITY_BLACKLIST_KEY"
    }
}

/** The name the blocklist's callers give the store. */
typealias ProfanityBlocklistStore = ProfanityBlacklistStore
