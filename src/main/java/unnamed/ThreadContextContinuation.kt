package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Coroutine that saves the thread context it was created with and restores it
 * after resumption.
 */
class ThreadContextContinuation<T>(
    context: CoroutineContext,
    continuation: Continuation<T>
) : ScopeCoroutine<T>(
    if (context[ContextElement] != null) context else context + ContextElement,
    continuation
) {
  /**
   * Volatile because resumption may run on a different thread than the one that set it.
   */
  @Volatile
  private var threadLocalIsSet = false

  /**
   * Thread local variable that contains the context and the old thread state
   * to restore after resumption.
   */
  private val threadLocalState = ThreadLocal<Pair<CoroutineContext, Any?>>()

  init {
    // Without a dispatcher the coroutine resumes in the caller's thread, so save the
    // current thread context now.
    if (continuation.context[ContinuationInterceptor] !is CoroutineDispatcher) {
      // The update and immediate restore capture the current thread state without leaving the
      // context applied. That state is restored in afterResume.
      val oldValue = updateThreadContext(context, null)
      restoreThreadContext(context, oldValue)
      setThreadLocal(context, oldValue)
    }
  }

  override fun afterResume(result: Any?) {
    // Restores the saved state before switching to the delegate's context, then removes it so it
    // is not restored twice.
    if (threadLocalIsSet) {
      threadLocalState.get()?.let { (context, oldState) -> restoreThreadContext(context, oldState) }
      threadLocalState.remove()
    }

    val unwrappedResult = result.unwrapResult(uCont)
    val delegate = uCont
    val context = delegate.context
    val oldValue = updateThreadContext(context, null)
    // NO_THREAD_STATE means nothing was changed, so there is no undispatched completion to
    // coordinate with.
    val undispatchedCompletion =
        if (oldValue !== NO_THREAD_STATE) updateUndispatchedCompletion(delegate, context, oldValue)
        else null
    try {
      uCont.resumeWith(unwrappedResult)
    } finally {
      // Skips the restore when the undispatched completion's saved state was already taken,
      // because that state was restored elsewhere.
      if (undispatchedCompletion == null || undispatchedCompletion.tryClearThreadLocal()) {
        restoreThreadContext(context, oldValue)
      }
    }
  }

  /**
   * Clears [threadLocalState]. Returns false if the saved state was already taken,
   * in which case the caller must not restore the thread context again.
   */
  fun tryClearThreadLocal(): Boolean {
    // True when state was saved on this continuation but has since been removed on this thread.
    val isLocalStateChanged = threadLocalIsSet && threadLocalState.get() == null
    threadLocalState.remove()
    return !isLocalStateChanged
  }

  fun setThreadLocal(context: CoroutineContext, oldValue: Any?) {
    threadLocalIsSet = true
    threadLocalState.set(context to oldValue)
  }
}
