package unnamed

/**
 * A shared [State] instance created with a null value.
 */
object EmptyState : State<Any>(null) {
    /** The shared instance, as [EmptyStateProvider] asks for it with `EmptyState()`. */
    operator fun invoke(): EmptyState = this

    /** The row of my profile when it has nothing beyond its top row. */
    @JvmStatic
    fun create() = EmptyRow(LocalizedStrings.getMyProfileEmptyTitle(), LocalizedStrings.getMyProfileEmptyMessage())
}
