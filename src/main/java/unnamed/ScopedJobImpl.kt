package unnamed

import kotlinx.coroutines.Job

/** A job that is a child of [parent] (or a root job), as the coroutine library makes one. */
@Suppress("DEPRECATION_ERROR")
internal class ScopedJobImpl(parent: Job?) : ScopedJob, Job by Job(parent)
