package unnamed

/**
 * Contains data backing the compliance agreement view.
 */
data class ComplianceAgreementViewModel(
    override val termsContent: String,
    override val displayAgreementButton: Boolean,
) : ComplianceAgreementViewable {

    /**
     * Set once when constructed, and left out of equals, hashCode and copy.
     */
    override val agreementPrompt: String = ResourceStrings.getComplianceAgreementPrompt()
}
