package unnamed

import com.elmemex.Application

// This repository will manage the state of the blocked words and expose methods for the app to check against it.
class ProfanityBlocklistRepository2(private val prefs: ProfanityBlocklistStore = ProfanityBlocklistStore(Application.context())) {
    // True when the stored blocklist carries the given version.
    fun isBlocked(s: String): Boolean {
        // When nothing is stored the comparison fails, so this returns false.
        return prefs.getBlocklist()?.version() == s
    }

    fun clear() {
        prefs.clearBlocklist()
    }

    // Method to retrieve all blocked words.
    val blockedWords: Set<String> get() {
        // Returns an empty set when nothing is stored. Duplicate words collapse into one.
        return prefs.getBlocklist()?.words()?.toSet() ?: emptySet()
    }

    // Method to save a new set of blocked words.
    fun save(response: ProfanityBlocklistEntry) {
        prefs.setBlocklist(response)
    }

    // True when the response's version differs from the stored blocklist's version.
    fun isAllowed(response: ProfanityBlocklistVersionResponse): Boolean {
        return !isBlocked(response.version())
    }
}
