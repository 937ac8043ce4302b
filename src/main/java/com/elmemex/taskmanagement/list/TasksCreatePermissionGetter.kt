package com.elmemex.taskmanagement.list

import unnamed.PermissionStatus

/**
 * Tasks create permission status data forwarder.
 */
internal object TasksCreatePermissionGetter : Function1<PermissionStatus, Boolean> {

    /**
     * Extracts only the create flag so it can be zipped.
     */
    override fun invoke(p1 : PermissionStatus) : Boolean {
        return p1.tasksCreatePermission
    }
}
