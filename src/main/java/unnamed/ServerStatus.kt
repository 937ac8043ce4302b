/*
 * Maps integer codes to entries: 401 yields FORCE_LOGOUT and every other code yields OTHER.
 */
package unnamed

enum class ServerStatus(val code: Int) {
    FORCE_LOGOUT(401),
    OTHER(-1);

    companion object {
        private val entryByCode = values().associateBy { it.code }

        fun fromCode(code: Int): ServerStatus = entryByCode[code] ?: OTHER
    }
}
