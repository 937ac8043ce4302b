package unnamed

/** What a terms screen shows: the document as HTML and, when it must be agreed to, the agreement label. */
interface TermsViewable {
    val html: String
    val isAgreementRequired: Boolean
    val agreementText: String
}

/** A document as the terms screen shows it. */
data class TermsViewModel(
    override val html: String,
    override val isAgreementRequired: Boolean,
    override val agreementText: String
) : TermsViewable

/** The compliance agreement as the terms screen shows it. */
interface ComplianceAgreementViewable : TermsViewable {
    val termsContent: String
    val displayAgreementButton: Boolean
    val agreementPrompt: String

    override val html: String get() = termsContent
    override val isAgreementRequired: Boolean get() = displayAgreementButton
    override val agreementText: String get() = agreementPrompt
}
