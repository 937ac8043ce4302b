package unnamed

import java.util.LinkedList

/**
 * Implementation of [PermissionStateManager] that holds a [PermissionStatus]
 * and the registered [EventPublisher] callbacks.
 */
class ConsentManager(consent: PermissionStatus) : PermissionStateManager {

    /**
     * Volatile so getState sees the latest value without taking the lock.
     */
    @Volatile private var consent: PermissionStatus = consent

    private val callbacks = LinkedList<EventPublisher>()

    @Synchronized
    override fun setListener(callback: EventPublisher) { callbacks.add(callback) }

    /**
     * Drops every registered callback without notifying any of them.
     */
    @Synchronized
    override fun start() { callbacks.clear() }

    override fun getState(): PermissionStatus = consent
}
