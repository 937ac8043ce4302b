package unnamed

import io.reactivex.Completable
import io.reactivex.Single

interface AgreementApi {

    /**
     * Both calls use the same "agreement" path and differ only in annotation and return type.
     */
    @hs2("agreement")
    fun fetchAgreement(): Completable

    @ib1("agreement")
    fun fetchAgreements(): Single<AgreementItem>
}
