/*
 * Back-press callback that routes each dispatcher back press to the subclass's handleBackPress,
 * and keeps Cancellable objects that cancelAll disposes in one pass.
 */
package unnamed

import androidx.activity.OnBackPressedCallback
import java.util.concurrent.CopyOnWriteArrayList

abstract class BackCallbackHandler(
  enabled: Boolean
) : OnBackPressedCallback(enabled) {
  private var callback: (() -> Unit)? = null
  private val cancellables = CopyOnWriteArrayList<Cancellable>()

  fun addCancellable(cancellable: Cancellable) {
    cancellables.add(cancellable)
  }

  /**
   * Iterates a snapshot of the list, so Cancellables added or removed meanwhile do not disturb the
   * pass; disposed entries stay registered.
   */
  fun cancelAll() {
    cancellables.onEach {
      it.dispose()
    }
  }

  fun removeCancellable(cancellable: Cancellable) {
    cancellables.remove(cancellable)
  }

  fun setCallback(callback: (() -> Unit)?) {
    this.callback = callback
  }

  abstract fun handleBackPress()

  override fun handleOnBackPressed() = handleBackPress()
}
