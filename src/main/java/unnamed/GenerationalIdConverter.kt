@file:JvmName("GenerationalIdConverter")

package unnamed

import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.WorkGenerationalId

/**
 * Builds a [SystemIdInfo] from the given generational id and the given count.
 */
fun fromGenerationalId(
    generationalId: WorkGenerationalId,
    runAttemptCount: Int
): SystemIdInfo {
    // Argument order is workSpecId, generation, then the run attempt count.
    return SystemIdInfo(
        generationalId.workSpecId,
        generationalId.generation,
        runAttemptCount
    )
}
