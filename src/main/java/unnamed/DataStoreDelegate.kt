package unnamed

/** The property delegate that gives one preferences DataStore per name. */
typealias DataStoreDelegate = tz2
