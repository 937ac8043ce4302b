/*
 * Retrofit endpoints for the management hierarchy: paged reads of a group's users and of groups,
 * filtered by permission path segments, plus a vetting submission.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserGroupService {
    /**
     * groupId, permission and type fill the path segments while page and limit go in the query,
     * e.g. users/7/read/all?page=2&limit=20.
     */
    @GET("management_hierarchy/users/{group_id}/{permission}/{type}")
    fun fetchUsers(@Path("group_id") groupId: Long,
                   @Path("permission") permission: String,
                   @Path("type") type: String,
                   @Query("page") page: Int,
                   @Query("limit") limit: Int): Observable<ManagerHierarchyUser>

    @GET("management_hierarchy/groups/{permission}")
    fun fetchGroups(@Path("permission") permission: String,
                    @Query("page") page: Int,
                    @Query("limit") limit: Int): Observable<ManagerHierarchyItem>

    /** Approves and rejects members of the group who wait for review. */
    @PUT("management_hierarchy/users/{group_id}/vetting")
    fun submitVetting(@Path("group_id") groupId: Long, @Body request: VettingSubmitter.Request): Completable
}
