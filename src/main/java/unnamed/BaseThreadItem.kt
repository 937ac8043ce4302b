package unnamed

/** Something that runs on, or stands for, a [thread]. */
abstract class BaseThreadItem {
    abstract val thread: Thread
}
