/*
 * Builds per-process session file names from the process name, Base64-encoded URL-safe without
 * line breaks so it fits in a file name.
 */
package unnamed

import android.util.Base64

internal object SessionStorageKeys {
    private val encodedKey =
        Base64.encodeToString(ProcessNameProvider.getProcessName().encodeToByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
    val dataFileName = "firebase_session_${encodedKey}_data"
    val settingsFileName = "firebase_session_${encodedKey}_settings"
}
