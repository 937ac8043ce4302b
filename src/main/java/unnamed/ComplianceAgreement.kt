/*
 * Holds the compliance agreement's model, its Retrofit endpoints and two operations that each wrap
 * one call. RetrieveComplianceAgreementOperation reads the agreement and
 * AcceptComplianceAgreementOperation accepts it, and both are built from the service locator's
 * ComplianceAgreementApi.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST

/** The company's compliance agreement. */
class ComplianceAgreement(@SerializedName("terms") private val terms: String?) {
    /** The agreement as HTML. */
    fun terms(): String = terms.orEmpty()
}

interface ComplianceAgreementApi {
    /**
     * Returns the agreement; its terms may be null, which terms() turns into an empty string.
     */
    @GET("compliance_agreement")
    fun getComplianceAgreement(): Single<ComplianceAgreement>

    /** Accepts the company's current compliance agreement for the signed-in user. */
    @POST("compliance_agreement")
    fun acceptComplianceAgreement(): Completable
}

class RetrieveComplianceAgreementOperation(private val service: ComplianceAgreementApi) {
    fun retrieve(): Single<ComplianceAgreement> = service.getComplianceAgreement()

    companion object {
        @JvmStatic
        fun create() = RetrieveComplianceAgreementOperation(ServiceLocator.getInstance().getService(ComplianceAgreementApi::class.java))
    }
}

class AcceptComplianceAgreementOperation(private val service: ComplianceAgreementApi) {
    /**
     * Completes once the server takes the acceptance; the request is sent only when the
     * Completable is subscribed.
     */
    fun execute(): Completable = service.acceptComplianceAgreement()

    companion object {
        @JvmStatic
        fun create() = AcceptComplianceAgreementOperation(ServiceLocator.getInstance().getService(ComplianceAgreementApi::class.java))
    }
}
