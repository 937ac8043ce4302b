package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT

/** The signed-in user as the server has them. */
interface UserApi {
    @GET("user")
    fun getUser(): Observable<User2>

    /** Gives the user the unique id (employee id, ...) their company knows them by. */
    @FormUrlEncoded
    @PUT("user/unique_id")
    fun updateUniqueId(@Field("unique_id") uniqueId: String): Single<User2>
}

/**
 * Fetches the signed-in user. A key the server no longer knows fails with an [ApiException] whose
 * code is [ServerStatus.FORCE_LOGOUT].
 */
class UserRepository(private val userService: UserApi) {

    fun fetchUser(): Observable<User2> = userService.getUser()

    fun updateUniqueId(uniqueId: String): Single<User2> = userService.updateUniqueId(uniqueId)

    companion object {
        @JvmStatic
        fun instance() = UserRepository(ServiceLocator.getInstance().getService(UserApi::class.java))
    }
}
