package unnamed

import com.google.gson.annotations.SerializedName

/**
 * What the signed-in user may do (user_status/permissions): view, manage and update their team,
 * create tasks, and send broadcast messages ([isGranted]).
 */
data class PermissionsStatus(
    @SerializedName("can_view_team") val canView: Boolean,
    @SerializedName("can_manage_team") val canManage: Boolean,
    @SerializedName("can_update_team") val canUpdate: Boolean,
    @SerializedName("can_create_tasks") val tasksCreatePermission: Boolean,
    @SerializedName("can_send_broadcast_messages") val isGranted: Boolean
)

typealias PermissionStatus = PermissionsStatus
