package unnamed

/**
 * A shared [State] instance created with a null value.
 */
object EmptyState : State<Any>(null)
