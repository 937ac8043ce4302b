package unnamed

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import io.reactivex.Observable
import retrofit2.Response

/** Policy API */
interface PolicyApi {
    /**
     * @return Policy for the account.
     */
    @GET("policy")
    fun getPolicy(): Observable<Policy>

    /**
     * @param version A policy version number.
     */
    @POST("policy")
    @FormUrlEncoded
    fun deletePolicy(@Field("version") version: Int?): Observable<Response<Void>>
}
