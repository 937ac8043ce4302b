/*
 * Supplies a fresh, default-constructed EmptyState each time one is requested.
 */
package unnamed

class EmptyStateProvider : EmptyStateSource {

    // ----------------------------------------------------------------------------
    // PUBLIC - FUNCTIONS
    // ----------------------------------------------------------------------------

    override fun provideEmptyState(): EmptyState {
        // A new instance on every call, so callers share no state.
        return EmptyState()
    }
}
