/*
 * Maps numeric search error codes to enum constants, and both from and fromCode give the same
 * lookup.
 */
package unnamed

/**
 * Search error code.
 */
enum class SearchErrorCode(val code: Int) {
    SEARCH_TERM_TOO_SHORT(422),
    OTHER(-1);

    companion object {
        // Unknown codes map to OTHER
        @JvmStatic
        fun from(code: Int): SearchErrorCode {
            // For example, 422 yields SEARCH_TERM_TOO_SHORT, and -1 yields OTHER through its own
            // code.
            return values().firstOrNull {
                it.code == code
            } ?: OTHER
        }

        @JvmStatic
        fun fromCode(code: Int) = from(code)
    }
}
