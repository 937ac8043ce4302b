package unnamed

import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.WorkGenerationalId

/** WorkManager's types under the names the copies of its internals here use. */
typealias VersionedSpec = SystemIdInfo
typealias VersionedSpecId = WorkGenerationalId
typealias LogTags = androidx.work.Logger
