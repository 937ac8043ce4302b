/*
 * Runs a lock-free select over registered clauses, with one volatile state field that changes only
 * by compare-and-set through stateUpdater. The state is a list of clause objects while
 * registering, a WaitingContinuation while suspended, the winning Clause after selection, or a
 * completed, cancelled or reregister marker. trySelectInternal moves that state forward and
 * resumes the waiter, invoke cancels it and releases each clause's handle, and findClause maps a
 * clause object back to its Clause by identity.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

open class SelectBuilderImpl<R> : BaseCardViewModel(), SelectSession<R>, Waiter {
    @JvmField var inner_context: ExecutionContext? = null
    @JvmField var clauses: List<Clause>? = null
    @JvmField var parent: Any? = null
    @JvmField var index: Int = 0
    @JvmField var result: Any? = null

    // Holds a waiting continuation, the selected clause, a marker, or the list of registered clause objects
    @Volatile
    private var state: Any? = null

    fun findClause(clauseObject: Any?): Clause? {
        val clauses = clauses ?: return null
        var res: Clause? = null
        for (clause in clauses) {
            if (clause.obj === clauseObject) {
                res = clause
                break
            }
        }
        return checkNotNull(res) { "Clause with object $clauseObject is not found" }
    }

    override fun getContext(): ExecutionContext? = inner_context

    override fun attachSegment(segment: Segment<*>, index: Int) {
        this.parent = segment
        this.index = index
    }

    override fun trySelect(clauseObject: Any, result: Any?): Boolean =
        trySelectInternal(clauseObject, result) == 0

    fun trySelectDetailed(clauseObject: Any?, result: Any?): SelectAttemptResult =
        toSelectAttemptResult(trySelectInternal(clauseObject, result))

    /**
     * Returns 0 when the clause was selected, 1 when it was registered again,
     * 2 when the select was cancelled and 3 when another clause was already selected.
     */
    fun trySelectInternal(clauseObject: Any?, internalResult: Any?): Int {
        while (true) {
            val updater = stateUpdater
            val curState: Any? = updater.get(this)
            if (curState is WaitingContinuation) {
                // findClause returns null only while clauses is null, and in that case the loop
                // rereads state.
                val clause = findClause(clauseObject) ?: continue
                val onCancellation = clause.onCancellation(this, internalResult)
                // The cancellation handler is built before the CAS, and result is written only
                // after winning it, so only the winning caller stores its value.
                if (updater.compareAndSet(this, curState, clause)) {
                    this.result = internalResult
                    if (tryResumeSelect(curState, onCancellation)) {
                        return 0
                    }
                    // If resuming fails, the select counts as cancelled and the stored result is
                    // cleared.
                    this.result = null
                    return 2
                }
                continue
            }
            if (curState == SELECT_COMPLETED || curState is SelectBuilderImpl<*>.Clause) {
                return 3
            }
            if (curState == SELECT_CANCELLED) {
                return 2
            }
            if (curState == SELECT_REREGISTER) {
                // Reregistering starts a fresh list holding just this object; a failed CAS means
                // another thread changed state, so the loop retries.
                if (updater.compareAndSet(this, curState, listOf(clauseObject))) {
                    return 1
                }
                continue
            }
            if (curState !is List<*>) {
                throw IllegalStateException("Unexpected state: $curState")
            }
            // Appending builds a new list, so holders of the old list never see it change; for
            // example [a] becomes [a, b].
            if (updater.compareAndSet(this, curState, curState + clauseObject)) {
                return 1
            }
        }
    }

    override fun invoke(cause: Throwable?) {
        while (true) { // lock-free loop on state
            val state = stateUpdater.get(this)
            if (state === SELECT_COMPLETED) return // already complete -- do nothing
            // The CAS wins from any state except SELECT_COMPLETED, including a waiting
            // continuation or a selected clause.
            if (stateUpdater.compareAndSet(this, state, SELECT_CANCELLED)) {
                break
            }
        }
        val clauses = clauses ?: return
        clauses.forEach { clause -> // release what each clause registered
            clause.disposeHandle()
        }
        // Result becomes NO_RESULT and clauses is dropped only after every handle is disposed.
        result = NO_RESULT
        this.clauses = null
    }

    override fun storeResult(result: Any?) {
        this.result = result
    }

    inner class Clause {
        @JvmField var obj: Any? = null
        @JvmField var value: Any? = null
        @JvmField var block: ((SelectSession<*>, Any?, Any?) -> (Throwable) -> Unit)? = null
        @JvmField var handle: Any? = null
        @JvmField var index: Int = 0

        fun onCancellation(select: SelectSession<*>, internalResult: Any?): ((Throwable) -> Unit)? =
            block?.invoke(select, value, internalResult)

        fun disposeHandle() {
            val currentHandle = handle
            // Only Segment and SlideState handles are released; any other handle, or null, is left
            // alone.
            when (currentHandle) {
                is Segment<*> -> currentHandle.onCancellation(index, null, this@SelectBuilderImpl.getContext())
                is SlideState -> currentHandle.dispose()
            }
        }
    }

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<SelectBuilderImpl<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(SelectBuilderImpl::class.java, Any::class.java, "state")
    }
}
