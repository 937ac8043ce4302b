/*
 * Callback given permission status and cache files, both before and after a change.
 */
package unnamed

interface ValueChangeListener {
    fun onValuesChanged(
        previousStatus: PermissionStatus,
        previousFiles: CacheFiles,
        newStatus: PermissionStatus,
        newFiles: CacheFiles
    )
}
