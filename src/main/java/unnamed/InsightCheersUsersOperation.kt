package unnamed

/** Loads a cheers insight with all the users who sent or received cheers, not only the top ones. */
class InsightCheersUsersOperation(api: InsightsApi, groupId: Long, insightKind: InsightType, insightId: Long) :
    InsightOperation(api, groupId, insightKind, insightId, showAll = true) {

    companion object {
        fun create(groupId: Long, insightKind: InsightType, insightId: Long) =
            InsightCheersUsersOperation(ServiceLocator.getInstance().get(InsightsApi::class.java), groupId, insightKind, insightId)
    }
}
