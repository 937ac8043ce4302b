@file:JvmName("GenerationalIdConverter")

package unnamed

/**
 * Builds an [mh4] from the given generational id and the given count.
 */
fun fromGenerationalId(
    generationalId: WorkGenerationalId,
    runAttemptCount: Int
): mh4 {
    // Argument order is workSpecId, generation, then the run attempt count.
    return mh4(
        generationalId.workSpecId,
        generationalId.generation,
        runAttemptCount
    )
}
