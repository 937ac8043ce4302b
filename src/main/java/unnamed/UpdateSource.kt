/*
 * Applies a sync update within a model store scope; FALLBACK is UpdateSources.fallback, exposed as
 * a static Java field.
 */
package unnamed

interface UpdateSource {
    suspend fun sync(update: SyncUpdate, modelStoreScope: ModelStoreScope)

    companion object {
        @JvmField
        val FALLBACK: UpdateSource = UpdateSources.fallback
    }
}
