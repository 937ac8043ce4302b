package unnamed

/** What a [SessionEvent] tells of the application where the session took place. */
interface ApplicationInfo
