package unnamed

import android.content.Context
import android.content.Intent

abstract class ResultContract<I, O> {
  /**
   * Creates the intent for the given [input].
   */
  abstract fun createIntent(context: Context, input: I): Intent

  /**
   * Turns a result code and the returned intent into the output.
   */
  abstract fun parseResult(resultCode: Int, intent: Intent?): O

  /**
   * Returns an immediate result for [input], if any; null by default.
   */
  open fun getSynchronousResult(context: Context, input: I): ResultHolder<O>? = null

  /**
   * Wrapping the value lets a null T be told apart from having no synchronous result.
   */
  class ResultHolder<T>(val value: T)
}
