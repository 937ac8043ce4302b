/*
 * Rejects parallelism below 1 with IllegalArgumentException; e.g. 0 fails and 1 passes.
 */
package unnamed

internal fun requirePositiveParallelism(parallelism: Int) {
    require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
}
