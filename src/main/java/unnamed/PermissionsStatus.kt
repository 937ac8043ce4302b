package unnamed

import com.google.gson.annotations.SerializedName

/**
 * What the signed-in user may do (user_status/permissions): view, manage and update their team,
 * create tasks, and send broadcast messages ([isGranted]).
 */
data class PermissionsStatus(
    @SerializedName("can_view_team") override val canView: Boolean,
    @SerializedName("can_manage_team") override val canManage: Boolean,
    @SerializedName("can_update_team") override val canUpdate: Boolean,
    @SerializedName("can_create_tasks") val tasksCreatePermission: Boolean,
    @SerializedName("can_send_broadcast_messages") val isGranted: Boolean
) : GroupPermissions

/** The activity feed's name for it. */
typealias PermissionStatus = PermissionsStatus
