/*
 * Fetches one page of registration groups for a fixed registration step, with a page size of limit
 * (10 by default).
 */
package unnamed

class GroupListRepository(
        private val groupService: GroupService,
        private val regStepId: String,
        val limit: Int = 10) {

    companion object Factory {
        fun create(regStepId: String) = GroupListRepository(
                ServiceLocator.container().get(GroupService::class.java),
                regStepId)
    }

    fun fetchGroups(query: String?, page: Int): Call<RegistrationGroupsResponse> {
        // A null or blank query is sent as null, so "  " requests the unfiltered list.
        val queryValue = query?.takeUnless { it.isBlank() }
        return groupService.fetchRegistrationGroups(regStepId, queryValue, limit, page)
    }
}
