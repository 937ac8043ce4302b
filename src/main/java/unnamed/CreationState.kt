package unnamed

/**
 * How the user's account was created, as the server's number in "creation_state".
 */
enum class CreationState(val value: Int) {
    UNKNOWN(0),

    /** Created through a link (URL) the company sent; the user may still change the e-mail. */
    CREATED_THROUGH_ULR(1);

    companion object {
        /**
         * Any number without a state falls back to UNKNOWN.
         */
        @JvmStatic
        fun valueOf(value: Int): CreationState = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
