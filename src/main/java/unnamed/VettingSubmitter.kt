package unnamed

import com.google.gson.annotations.SerializedName
import io.reactivex.Completable

/**
 * Sends a manager's review of a group's waiting members: those approved join the group (and are
 * vetted), those rejected leave it.
 */
class VettingSubmitter(private val service: UserGroupService, private val groupId: Long) {

    /** The review as the server takes it. */
    data class Request(
        @SerializedName("vetted_user_ids") val vettedUserIds: List<String>,
        @SerializedName("rejected_user_ids") val rejectedUserIds: List<String>
    )

    companion object {
        @JvmStatic
        fun forGroup(groupId: Long): VettingSubmitter =
            VettingSubmitter(ServiceLocator.getInstance().get(UserGroupService::class.java), groupId)
    }

    fun submit(vettedIds: List<String>, rejectedIds: List<String>): Completable =
        service.submitVetting(groupId, Request(vettedIds, rejectedIds))
}
