/*
 * Gives each thread its own lazily created Random, so threads never share one instance.
 */
package unnamed

import java.util.Random

class RandomHolder : RandomIntSource() {
  class RandomThreadLocal : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
  }

  @JvmField
  val randomThreadLocal = RandomThreadLocal()

  override fun getRandom(): Random = randomThreadLocal.get()
}
