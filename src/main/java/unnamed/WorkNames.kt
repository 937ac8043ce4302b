package unnamed

/** WorkManager's types under the names the copies of its internals here use. */
typealias LogTags = androidx.work.Logger
