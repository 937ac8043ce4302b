package unnamed

/** Something that runs on, or stands for, a [thread]. */
abstract class BaseThreadItem {
    abstract val thread: Thread
}

/** What [createScheduler] makes: the calling thread, as the place where work is run. */
typealias Scheduler = BaseThreadItem
