package unnamed

import io.reactivex.Single

/** Saves a finished profile setup ([request]) on the server; gives back the updated user. */
class UpdateProfileSetupUseCase(
    private val api: ProfileSetupApi,
    private val request: UpdateProfileSetupRequest
) {
    fun observe(): Single<User2> =
        api.updateProfileSetup(request.photoUrl, request.startDateText, request.birthDateText, request.bio)

    companion object {
        fun create(updateProfileSetupRequest: UpdateProfileSetupRequest) = UpdateProfileSetupUseCase(
            ServiceLocator.getInstance().getService(ProfileSetupApi::class.java),
            updateProfileSetupRequest
        )
    }
}
