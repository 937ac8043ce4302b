package unnamed

interface MetricsApi {
    /**
     * groupId fills the {group_id} placeholder in the request path.
     */
    @ib1("analytics/metrics/{group_id}")
    fun getGroupMetrics(
        @yt2("group_id")
        groupId: Long
    ): sn2<GroupMetrics>
}
