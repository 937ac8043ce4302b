package unnamed

/** Told when the consent that an [EventSubscriber] tracks changes. */
interface StateListener

typealias EventPublisher = StateListener
typealias PermissionStateManager = EventSubscriber
