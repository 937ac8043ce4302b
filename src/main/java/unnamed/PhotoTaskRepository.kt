/*
 * Sends task photos to TaskManagementService, adding the app version and wrapping the single photo
 * id in a set. create wires in the API client's service and the device's app version.
 */
package unnamed

import io.reactivex.Single

class PhotoTaskRepository(
    private val taskManagementService: TaskManagementService,
    private val appVersion: String
) {
    /**
     * The Collection overload below converts its argument to a Set and lands here.
     */
    fun uploadPhoto(id: Int, taskInstanceId: Int, photoId: String, caption: String?, mentionUserIds: Set<Int>): Single<TaskPhotoResponse> {
        return taskManagementService.uploadPhoto(id, taskInstanceId, appVersion, setOf(photoId), caption, mentionUserIds)
    }

    companion object Factory {
        fun create(): PhotoTaskRepository {
            // Throws NullPointerException if the app version is unavailable.
            return PhotoTaskRepository(
                    ServiceLocator.Factory.getApiClient().create(TaskManagementService::class.java),
                    DeviceInfo.getAppVersion()!!
            )
        }
    }

    /** Completes task [taskId] for [targetUserId] with the uploaded photo [photoId], the caption [message] and its mentions. */
    fun uploadPhoto(taskId: Int, targetUserId: Int, photoId: String, message: String?, mentionUserIds: Collection<Int>): Single<TaskPhotoResponse> =
        uploadPhoto(taskId, targetUserId, photoId, message, mentionUserIds.toSet())
}
