/*
 * Runs submitted tasks one at a time, in submission order, on a wrapped executor. Each task is
 * wrapped so that when it finishes, even by throwing, it hands off to the next queued task.
 */
package unnamed

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor(val executor: Executor) : Executor {
    private val tasks: ArrayDeque<Runnable> = ArrayDeque()
    /**
     * This is non-null while a task is queued on the executor or running, and execute starts the
     * chain only when it is null.
     */
    private var active: Runnable? = null
    private val lock: Any = Any()

    private fun scheduleNext() {
        synchronized(lock) {
            val runnable = tasks.poll()
            active = runnable
            if (runnable != null) {
                executor.execute(runnable)
            }
        }
    }

    override fun execute(command: Runnable) {
        synchronized(lock) {
            tasks.offer(
                Runnable {
                    try {
                        command.run()
                    } finally {
                        // finally keeps the chain going even if the command throws.
                        this.scheduleNext()
                    }
                },
            )
            if (active == null) {
                scheduleNext()
            }
        }
    }
}
