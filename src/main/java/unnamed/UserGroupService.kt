package unnamed

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface UserGroupService {
    /**
     * Retrofit URL-encodes the path values before inserting them. page and limit are sent as query
     * parameters.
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
}
