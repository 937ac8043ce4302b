/*
 * Loads one page of manager hierarchy groups for a permission by delegating to UserGroupService.
 * Factory create takes the service from the service locator and fixes the page size at 100.
 */
package unnamed

import io.reactivex.Observable

class ManagerHierarchyRequest(
    private val managerHierarchyService: UserGroupService,
    private val hierarchyPermission: String,
    private val page: Int,
    private val pageSize: Int
) {

    companion object Factory {

        @JvmStatic
        fun create(hierarchyPermission: String, page: Int): ManagerHierarchyRequest =
            ManagerHierarchyRequest(
                ServiceLocator.instance().get(UserGroupService::class.java),
                hierarchyPermission,
                page,
                100
            )
    }

    fun load(): Observable<ManagerHierarchyItem> {
        // The service's stream is returned unchanged.
        return managerHierarchyService.fetchGroups(hierarchyPermission, page, pageSize)
    }
}
