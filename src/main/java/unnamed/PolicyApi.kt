package unnamed

import io.reactivex.Observable

/** Policy API */
internal interface PolicyApi {
    /**
     * @return Policy for the account.
     */
    @ib1("policy")
    fun getPolicy(): Observable<Policy>

    /**
     * @param version A policy version number.
     */
    @hs2("policy")
    @z71
    fun deletePolicy(@l11("version") version: Int?): Observable<ApiResponse<Void>>
}
