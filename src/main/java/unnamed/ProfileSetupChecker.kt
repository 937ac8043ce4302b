package unnamed

/** Whether the start goes through profile setup: it is still marked required and a user is signed in. */
class ProfileSetupChecker {
    operator fun invoke(profileSetupRequired: Boolean, user: User2?): Boolean =
        profileSetupRequired && !user?.apiKey.isNullOrBlank()
}
