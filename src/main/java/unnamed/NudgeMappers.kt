package unnamed

import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.WorkGenerationalId

/**
 * Builds the [WorkGenerationalId] of this [SystemIdInfo] from its id and generation.
 */
fun SystemIdInfo.toHeaderModel(): WorkGenerationalId = WorkGenerationalId(workSpecId, generation)
