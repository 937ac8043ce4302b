/*
 * Retrofit calls on the agreement path: a bodiless POST completion and a GET yielding one
 * AgreementItem.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.POST
import io.reactivex.Completable
import io.reactivex.Single

interface AgreementApi {

    @POST("agreement")
    fun fetchAgreement(): Completable

    @GET("agreement")
    fun fetchAgreements(): Single<AgreementItem>
}
