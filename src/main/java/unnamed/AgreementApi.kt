package unnamed

interface AgreementApi {

    /**
     * Both calls use the same "agreement" path and differ only in annotation and return type.
     */
    @hs2("agreement")
    fun fetchAgreement(): q60

    @ib1("agreement")
    fun fetchAgreements(): n44<AgreementItem>
}
