package unnamed

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * Completes a registration made on the single sign-on page, which hands back the new user's id and
 * API key: the user is fetched with that key.
 */
class RegistrationApi(private val service: Service) {

    interface Service {
        @GET("user")
        fun fetchUser(@Header(ServiceLocator.API_KEY_HEADER) authorization: String): Single<User2>
    }

    fun register(apiKey: String, userId: String) = Registration(apiKey, userId)

    inner class Registration(private val apiKey: String, private val userId: String) {

        /** The registered user; an answer for another user than the page named is an error. */
        fun execute(): Single<User2> = service.fetchUser("Token token=$apiKey").map { user ->
            check(user.id == userId) { "SSO registration returned user ${user.id}, expected $userId" }
            user
        }
    }

    companion object {
        val instance: RegistrationApi
            get() = RegistrationApi(ServiceLocator.instance.getService(Service::class.java))
    }
}
