/*
 * A Retrofit interface that posts an email and a language code as a form and completes without a
 * body.
 */
package unnamed

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Completable

interface PasswordApi {
    @FormUrlEncoded
    @POST("passwords")
    fun fetchPasswords(
        @Field("user[email]") email: String,
        @Field("language_code") languageCode: String
    ): Completable
}
