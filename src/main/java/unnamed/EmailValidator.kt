package unnamed

import android.util.Patterns

/**
 * A well-formed email address, such as "name@example.com".
 */
fun CharSequence?.isValidEmail(): Boolean = !isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

object EmailValidator {
    fun isValid(email: CharSequence?): Boolean = email.isValidEmail()
}
