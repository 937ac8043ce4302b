package unnamed

/** Gives the state a screen shows when it has no content. */
interface EmptyStateSource {
    fun provideEmptyState(): EmptyState
}
