/*
 * Builds a profile setup update from the given state, first uploading a custom profile image when
 * there is one, then sends the request through UpdateProfileSetupUseCase. The upload and the
 * update are chained as Single steps, so the update starts only after the upload's link has been
 * copied into the request.
 */
package unnamed

import io.reactivex.Single

class MediaUploadUseCase : UserFetcher {

    override fun fetch(state: ProfileSetupState): Single<User2> {
        // photoUrl starts as null, and only withMediaUpload fills it in.
        val initialRequest = UpdateProfileSetupRequest(
            photoUrl = null,
            startDate = state.startDate,
            birthDate = state.birthDate,
            bio = state.bio,
        )

        return withMediaUpload(
            profileImage = state.profileImage,
            updateProfileSetupRequest = initialRequest,
        ).flatMap { request: UpdateProfileSetupRequest ->
            UpdateProfileSetupUseCase.create(updateProfileSetupRequest = request).observe()
        }
    }

    private companion object {

        /**
         * Note: this function is only responsible for uploading a new profile image and putting
         * its link into the request.
         */
        fun withMediaUpload(
            profileImage: ProfileImage,
            updateProfileSetupRequest: UpdateProfileSetupRequest,
        ): Single<UpdateProfileSetupRequest> {
            // A default image passes the request through unchanged, so its photoUrl stays null.
            return when (profileImage) {
                is ProfileImage.DefaultProfileImage -> Single.just(updateProfileSetupRequest)
                is ProfileImage.CustomProfileImage -> MediaUploadRepository.factory
                    .create()
                    .uploadMedia(data = profileImage.data)
                    .map { upload: MediaUpload ->
                        updateProfileSetupRequest.copy(photoUrl = upload.link)
                    }
            }
        }
    }
}
