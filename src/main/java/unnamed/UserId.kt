package unnamed

/**
 * A user's server id, compared by value (blocked-user sets, chat maps).
 */
data class UserId(val value: String)
