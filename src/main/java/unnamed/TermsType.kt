package unnamed

/**
 * Types of terms documents.
 */
enum class TermsType {
    /**
     * Ordinals follow declaration order, so reordering changes each value's ordinal.
     */
    TERMS_OF_USE,
    PRIVACY_POLICY,
    TERMS_OF_SERVICE_AND_PRIVACY_POLICY,
    COMPANY_TERMS,
    COMPLIANCE_AGREEMENT
}
