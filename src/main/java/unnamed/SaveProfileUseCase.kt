/*
 * Saves a profile edit through EditProfileApi: create takes the API from the shared
 * ServiceLocator, so ServiceLocator.start must run first, and execute turns the request into the
 * call's arguments.
 */
package unnamed

import io.reactivex.Single

/** Saves the edited profile ([request]) on the server; gives back the updated user. */
class SaveProfileUseCase(
    private val api: EditProfileApi,
    private val request: ProfileSaveRequest
) {
    /**
     * Missing bio and dates go as empty strings, and group ids go as one comma-joined string, so
     * ids 3 and 7 become "3,7".
     */
    fun execute(): Single<User2> = api.saveProfile(
        request.photoUrl,
        request.firstName,
        request.lastName,
        request.bio.orEmpty(),
        request.startDate?.let { DateTimeUtils.formatDate(it) }.orEmpty(),
        request.startDatePublic,
        request.birthDate?.let { DateTimeUtils.formatDate(it) }.orEmpty(),
        request.birthDatePublic,
        request.locationGroupsPublic,
        request.groupsChanged,
        request.groupIds.joinToString(",")
    )

    companion object {
        @JvmStatic
        fun create(request: ProfileSaveRequest) = SaveProfileUseCase(
            ServiceLocator.getInstance().getService(EditProfileApi::class.java),
            request
        )
    }
}
