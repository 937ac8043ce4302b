/*
 * Pairs a PolicyApi service with an optional company id; create builds the service from the
 * ServiceLocator's API client, and fetchPolicy sends that id to deletePolicy.
 */
package unnamed

import io.reactivex.Observable
import retrofit2.Response

class CompanyPolicyFetcher(
    @JvmField val companyPolicyService: PolicyApi, @JvmField val companyId: Int?
) {

    companion object {
        fun create(companyId: Int?): CompanyPolicyFetcher {
            val companyPolicyService =
                ServiceLocator.instance.apiClient().createService(PolicyApi::class.java)

            return CompanyPolicyFetcher(companyPolicyService, companyId)
        }
    }

    fun fetchPolicy(): Observable<Response<Void>> {
        return companyPolicyService.deletePolicy(companyId)
    }
}
