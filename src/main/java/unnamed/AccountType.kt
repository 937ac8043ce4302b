package unnamed

/**
 * Enum to differ between single sign on account and regular account.
 */
enum class AccountType {
    /**
     * Ordinals follow declaration order, so reordering changes them.
     */
    REGULAR_ACCOUNT,
    SSO_ACCOUNT
}
