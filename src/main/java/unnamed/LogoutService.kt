/*
 * Retrofit endpoint: logout sends GET logout and yields a Completable with no value.
 */
package unnamed

import retrofit2.http.GET
import io.reactivex.Completable

interface LogoutService {
    @GET("logout")
    fun logout(): Completable
}
