/*
 * Retrofit interface that reads and replaces the user settings at users/user_settings, sending
 * Settings2 as the PUT body.
 */
package unnamed

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import io.reactivex.Completable

interface UserSettingsApi {

    @GET("users/user_settings")
    fun getUserSettings(): Single<Settings2>

    @PUT("users/user_settings")
    fun updateUserSettings(@Body userSettings: Settings2): Completable
}
