/*
 * Returns a Scheduler wrapping whichever thread calls this function.
 */
package unnamed

fun createScheduler(): Scheduler {
    return ThreadWrapper(Thread.currentThread())
}
