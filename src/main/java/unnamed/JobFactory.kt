/*
 * Creates ScopedJob instances, backed by ScopedJobImpl, optionally under a parent Job.
 */
package unnamed

import kotlinx.coroutines.Job

object JobFactory {
    /**
     * Creates a [ScopedJob].
     */
    fun createJob(parent: Job? = null): ScopedJob {
        return ScopedJobImpl(parent)
    }
}
