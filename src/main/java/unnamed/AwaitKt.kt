/*
 * Suspends until every deferred or job finishes; an empty array returns emptyList without
 * suspending.
 */
package unnamed

suspend fun <T> awaitAll(deferreds: Array<out Deferred<T>>): List<T> =
    if (deferreds.isEmpty()) emptyList() else AwaitAll(deferreds).await()

suspend fun Collection<Job>.joinAll() {
    for (job in this) job.join()
}
