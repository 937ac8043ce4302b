package unnamed

/**
 * What the user may do with the groups they manage, as the team screens ask it: vetting is
 * updating the team's members; the metrics are theirs in full when they manage the team, to
 * look at when they may only view it.
 */
interface GroupPermissions {
    val canView: Boolean
    val canManage: Boolean
    val canUpdate: Boolean

    fun hasVettingPermission(): Boolean = canUpdate

    /** Full access to the team's statistics and insights. */
    val metricsPermission: Boolean get() = canManage

    /** View-only access to them. */
    val metricsAccessScope: Boolean get() = canView
}
