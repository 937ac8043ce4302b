package unnamed

/**
 * Represents the user's access level.
 */
enum class AccessLevel {

    /**
     * Full access.
     */
    FULL_ACCESS,

    /**
     * View-only access.
     */
    VIEW_ONLY,

    /**
     * No access.
     */
    NO_ACCESS;

    companion object {

        /**
         * Resolve the user's access level.
         */
        @JvmStatic
        fun fromPermissions(fullAccess: Boolean, viewOnly: Boolean): AccessLevel =
            when {
                fullAccess -> FULL_ACCESS
                !fullAccess && viewOnly -> VIEW_ONLY
                else -> NO_ACCESS
            }
    }

    /**
     * Both checks are true for every level except NO_ACCESS.
     */
    fun canSendBroadcastPermission(): Boolean = this == FULL_ACCESS || this == VIEW_ONLY

    fun hasMetricsPermission(): Boolean = this == FULL_ACCESS || this == VIEW_ONLY
}
