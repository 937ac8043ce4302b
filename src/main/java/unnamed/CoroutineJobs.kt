/*
 * Extension helpers over an ExecutionContext and its Job: cancel the job or only its children,
 * check for cancellation, and fetch the job. Each context helper silently does nothing when the
 * context has no Job, except requireJob, which throws.
 */
package unnamed

import java.util.concurrent.CancellationException

internal fun asHandle(parent: Job? = null): ScopedJob = NestedEnabledNode(parent)

internal fun ExecutionContext.cancelJob(cause: CancellationException? = null) {
    this[Job]?.cancel(cause)
}

internal fun ExecutionContext.cancelChildren(cause: CancellationException? = null) {
    val job = this[Job] ?: return
    // Children may be null, in which case nothing is cancelled.
    job.children?.forEach { it.cancel(cause) }
}

internal fun Job.attachCompletion(handle: ChildContext): ChildContext = attachChild(CompletionHandler(handle))

internal fun ExecutionContext.checkActive() {
    val job = this[Job] ?: return
    job.ensureActive()
}

internal fun Job.ensureActive() {
    // Throws the job's own cancellationException, so the caller sees the job's cancellation cause.
    if (!isActive) throw cancellationException
}

internal fun ExecutionContext.requireJob(): Job =
    get(Job) ?: error("Current context doesn't contain Job in it: $this")
