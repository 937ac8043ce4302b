package unnamed

/**
 * Represents the state of a redirection: either done, or a redirect is to take place.
 */
enum class RedirectState {
    /**
     * No redirection is pending.
     */
    DONE,

    /**
     * A redirection is to take place.
     */
    REDIRECT
}
