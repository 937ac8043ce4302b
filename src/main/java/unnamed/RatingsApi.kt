/*
 * Retrofit endpoint that posts a form-encoded satisfaction flag and completes without a response
 * body.
 */
package unnamed

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Completable

interface RatingsApi {
    @FormUrlEncoded
    @POST("user_ratings/satisfaction")
    fun submitSatisfaction(@Field("value") satisfied: Boolean): Completable
}
