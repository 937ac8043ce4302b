package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The account a registration is going on for, handed from step to step (employee id, groups,
 * the last screen). Which steps come next follows from the user and its company.
 */
sealed class RegistrationSession : Parcelable {

    abstract val user: User2

    val userId: String get() = user.id

    val email: String get() = user.email

    /** The company asks for a unique id (its uniqueIdLabel: employee id ...) the user has not given. */
    fun requiresEmployeeId(): Boolean =
        !user.company.uniqueIdLabel.isNullOrBlank() && user.employeeUniqueId.isNullOrBlank()

    /** The company has registration steps and the user has picked no group for them. */
    fun requiresUlr(): Boolean = getRegistrationGroups().isNotEmpty() && !user.hasRegistrationGroups

    /** The company's registration steps, one kind of group each. */
    fun getRegistrationGroups(): List<RegistrationStep> = user.company.getGroupSettings()

    /** This session with the user as the server last answered it. */
    abstract fun withUser(user: User2): RegistrationSession
}

/** A registration with e-mail and password; it ends on the screen that asks to verify the e-mail. */
@Parcelize
data class AccountRegistrationSession(override val user: User2) : RegistrationSession() {

    /** How the account was created. */
    val source: RegistrationSource get() = user.creationState

    override fun withUser(user: User2) = copy(user = user)
}

/** A registration through single sign-on; it ends in signing in with [ssoIdToken]. */
@Parcelize
data class SsoRegistrationSession(override val user: User2, val ssoIdToken: String) : RegistrationSession() {

    override fun withUser(user: User2) = copy(user = user)
}

/** How an account was created, as the session reads it. */
typealias RegistrationSource = CreationState
