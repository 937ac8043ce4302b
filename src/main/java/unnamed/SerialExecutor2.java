/*
 * Runs submitted tasks one at a time, in submission order, on a delegate executor. execute wraps
 * each runnable in a SerialTask and queues it, starting it only when nothing is active. When a
 * task's runnable returns or throws, its SerialTask schedules the next queued one under the same
 * lock, which guards the queue and the active field together.
 */
package unnamed;

import androidx.work.impl.utils.taskexecutor.SerialExecutor;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Implementation of a serial executor that executes async tasks from a queue.
 */
public class SerialExecutor2 implements SerialExecutor {

    public final Executor delegate;
    public final ArrayDeque<SerialTask> tasks;
    public final Object lock;
    /**
     * Task currently handed to the delegate, or null once the queue has run dry; non-null means a
     * chain of tasks is in progress.
     */
    public Runnable active;

    public SerialExecutor2(final Executor executor) {
        delegate = executor;
        tasks = new ArrayDeque<>();
        lock = new Object();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasPendingTasks() {
        synchronized (lock) {
            return !tasks.isEmpty();
        }
    }

    /**
     * Schedules next task for execution from the front of the queue.
     */
    public void scheduleNext() {
        // Callers must hold lock; poll returns null on an empty queue, which clears active so the
        // next execute starts a new chain.
        active = tasks.poll();
        if (active != null) {
            delegate.execute(active);
        }
    }

    @Override
    public void execute(final Runnable runnable) {
        synchronized (lock) {
            tasks.add(new SerialTask(this, runnable));
            // While a task is active its completion picks up the queue, so only a task submitted
            // to an idle executor is dispatched from here.
            if (active == null) {
                scheduleNext();
            }
        }
    }

    public static class SerialTask implements Runnable {

        public final SerialExecutor2 owner;
        public final Runnable runnable;

        public SerialTask(final SerialExecutor2 executor, final Runnable runnable) {
            this.owner = executor;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } finally {
                // In finally so a task that throws still passes control to the next queued one.
                synchronized (owner.lock) {
                    owner.scheduleNext();
                }
            }
        }
    }
}
