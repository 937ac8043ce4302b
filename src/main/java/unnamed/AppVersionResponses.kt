package unnamed

/** The names the version check's answer goes by. */
typealias AppInfo = AppVersionResponse
typealias FeatureOneResponse = AppVersionResponse
