package unnamed

/**
 * Represents all the possible read statuses.
 */
enum class ReadStatus {
    READ,
    UNREAD,
    /**
     * Besides READ and UNREAD, two states that are neither: LOADING and UNKNOWN.
     */
    LOADING,
    UNKNOWN
}
