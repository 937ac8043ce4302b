package unnamed

import retrofit2.http.GET
import retrofit2.http.POST

interface AgreementApi {

    /**
     * Both calls use the same "agreement" path and differ only in annotation and return type.
     */
    @POST("agreement")
    fun fetchAgreement(): q60

    @GET("agreement")
    fun fetchAgreements(): n44<AgreementItem>
}
