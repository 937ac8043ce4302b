/*
 * An event loop bound to one thread: wakeUp unparks that thread, and delayed tasks go to
 * DelayedTaskExecutor unless a subclass overrides scheduleTask.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

abstract class ThreadEventLoop : EventLoop() {

    fun wakeUp() {
        val thread = eventThread

        // A call from the event thread itself skips the unpark.
        if (Thread.currentThread() !== thread) {
            Clock.mark()
            LockSupport.unpark(thread)
        }
    }

    abstract val eventThread: Thread

    open fun scheduleTask(delay: Long, task: QueuedEventLoop.Task) {
        DelayedTaskExecutor.scheduleDelayed(delay, task)
    }
}
