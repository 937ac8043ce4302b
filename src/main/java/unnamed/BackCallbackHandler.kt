package unnamed

import java.util.concurrent.CopyOnWriteArrayList

abstract class BackCallbackHandler(
  private var enabled: Boolean
) {
  private var callback: (() -> Unit)? = null
  /**
   * Copy-on-write lets cancelAll iterate while cancellables are added or removed concurrently.
   */
  private val cancellables = CopyOnWriteArrayList<Cancellable>()

  fun addCancellable(cancellable: Cancellable) {
    cancellables.add(cancellable)
  }

  fun cancelAll() {
    cancellables.onEach {
      it.cancel()
    }
  }

  fun isEnabled() = enabled

  fun removeCancellable(cancellable: Cancellable) {
    cancellables.remove(cancellable)
  }

  fun setEnabled(enabled: Boolean) {
    this.enabled = enabled
    // Notifies the callback on every call, even when the value is unchanged.
    callback?.invoke()
  }

  fun setCallback(callback: (() -> Unit)?) {
    this.callback = callback
  }

  abstract fun handleBackPress()
}
