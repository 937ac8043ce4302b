package unnamed

/**
 * What the gates after sign-in and on coming to the foreground found, as [com.elmemex.NavigationRouter]
 * loads it from its nine checks; the router routes to the first gate that applies.
 */
data class NavigationState(
    val user: User2,
    val requiresForceLogout: Boolean,
    val isCompanyPolicyRestricted: Boolean,
    val isCompanyPolicyBlocking: Boolean,
    val timeClockState: ClockInStatus,
    /** A forced update is required. */
    val isFeatureFourEnabled: Boolean,
    /** The server is in maintenance. */
    val isFeatureFiveEnabled: Boolean,
    /** The company theme on the server is not the stored one. */
    val isFeatureTwoEnabled: Boolean,
    /** The profanity blocklist on the server is not the stored one. */
    val isFeatureOneEnabled: Boolean,
    /** The company agreement is not accepted yet. */
    val isFeatureThreeEnabled: Boolean,
    /** The profile still has to be set up. */
    val isNetworkAvailable: Boolean,
    val hasCompanyName: Boolean,
    val isNotVetted: Boolean
)
