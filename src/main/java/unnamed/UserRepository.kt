package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.GET

/** The signed-in user as the server has them. */
interface UserApi {
    @GET("user")
    fun getUser(): Observable<User2>
}

/**
 * Fetches the signed-in user. A key the server no longer knows fails with an [ApiException] whose
 * code is [ServerStatus.FORCE_LOGOUT].
 */
class UserRepository(private val userService: UserApi, private val accountService: UserService) {

    fun fetchUser(): Observable<User2> = userService.getUser()

    /** Gives the user the unique id (employee id, ...) their company knows them by. */
    fun updateUniqueId(uniqueId: String): Single<User2> = accountService.updateUniqueId(uniqueId)

    companion object {
        @JvmStatic
        fun instance() = UserRepository(
            ServiceLocator.getInstance().getService(UserApi::class.java),
            ServiceLocator.getInstance().getService(UserService::class.java)
        )
    }
}
