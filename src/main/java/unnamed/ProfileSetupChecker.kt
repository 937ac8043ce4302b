package unnamed

/**
 * Whether the profile setup screens apply: the setup marked as required when the account was
 * registered is still pending, and the user has been vetted (until then the holding screen
 * stands in their way).
 */
class ProfileSetupChecker {
    operator fun invoke(profileSetupRequired: Boolean, user: User2): Boolean = profileSetupRequired && user.isVetted
}
