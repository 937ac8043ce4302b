package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Statement that is globally cached and shared by database access.
 */
abstract class SharedSqlStatement(val database: SqlDatabase) {

    /**
     * A synchronized record of whether the shared statement is in use.
     */
    private val running = AtomicBoolean(false)

    /**
     * Creates the SQL query for this statement.
     *
     * @return The SQL query to compile.
     */
    protected abstract fun createQuery(): String

    /**
     * Shared statement that gets initialized on first use.
     */
    private val sharedStatement: Lazy<TimedCounted> = lazy { createNewStatement() }

    /**
     * Creates a new statement based on the query.
     * @return The statement generated from the query.
     */
    private fun createNewStatement(): TimedCounted = database.compileStatement(createQuery())

    /**
     * The current shared statement.
     * @return The shared instance that is available and managed by global [running] var.
     */
    private fun getSharedStatement(): TimedCounted = sharedStatement.value

    /**
     * Retrieves a [TimedCounted] for a call, given the state of the global statement.
     *
     * @return A [TimedCounted] that may be shared and protected by a synchronized boolean, or a new one.
     */
    private fun getStatement(useShared: Boolean): TimedCounted {
        // When the shared one is busy, a new statement is compiled for each call.
        return if (useShared) getSharedStatement() else createNewStatement()
    }

    /**
     * Acquires the shared statement if it is not in use, otherwise creates a new one.
     * @return The statement generated based on state.
     */
    protected open fun acquire(): TimedCounted {
        // Checked first, so a main-thread call fails before it claims the shared statement.
        assertNotMainThread()
        // compareAndSet lets one caller claim the shared statement; concurrent callers get a fresh
        // one instead of waiting.
        return getStatement(running.compareAndSet(false, true))
    }

    /**
     * Marks the shared statement as no longer in use if the given statement is the shared one.
     */
    protected open fun release(statement: TimedCounted) {
        // Identity check: only the shared instance clears running. Calling getSharedStatement here
        // compiles it if it was never created.
        val isShared = statement === getSharedStatement()
        if (isShared) {
            running.set(false)
        }
    }

    protected open fun assertNotMainThread() = database.assertNotMainThread()
}
