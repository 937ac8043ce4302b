package unnamed

/** The referral link's name for the app's logger. */
typealias ErrorReporter = AppLogger
