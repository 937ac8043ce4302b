package unnamed

/**
 * The errors the server answers a registration with, by their HTTP status; any other error is
 * [OTHER].
 */
enum class RegistrationErrorCode(val code: Int) {
    /** The e-mail belongs to no company the server knows: the user must give a company code. */
    COMPANY_CODE_REQUIRED(428),
    USER_ALREADY_EXISTS(409),
    /** The e-mail belongs to an account that signs in through single sign-on. */
    SSO_USER_ALREADY_EXISTS(423),
    OTHER(-1);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): RegistrationErrorCode = entries.firstOrNull { it.code == code } ?: OTHER
    }
}
