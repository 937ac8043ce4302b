package unnamed

/** Loads a cheers insight with all the pins given and all the users who sent or received cheers, not only the top ones. */
class InsightCheersPinsOperation(api: InsightsApi, groupId: Long, insightKind: InsightType, insightId: Long) :
    InsightOperation(api, groupId, insightKind, insightId, showAll = true) {

    companion object {
        fun create(groupId: Long, insightKind: InsightType, insightId: Long) =
            InsightCheersPinsOperation(ServiceLocator.getInstance().get(InsightsApi::class.java), groupId, insightKind, insightId)
    }
}

/** The cheers users list's name for it. */
typealias InsightCheersUsersOperation = InsightCheersPinsOperation
