package unnamed

/**
 * An [EventSubscriber] that always reports the permission as granted.
 */
class GrantedPermissionChecker : EventSubscriber {
    override val state: PermissionStatus
        get() = PermissionStatus.GRANTED

    /**
     * Both are no-ops because state never changes, so callback is never invoked.
     */
    override fun start() {}

    override fun setListener(callback: PermissionCallback) {}
}
