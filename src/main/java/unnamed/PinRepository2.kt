/*
 * Wraps a Retrofit-created PinService; create builds it from the shared ServiceLocator Retrofit
 * instance, and getPins returns the service's Single unchanged.
 */
package unnamed

import io.reactivex.Single

class PinRepository2(private val pinService: PinService) {
  companion object {
    fun create(): PinRepository2 {
      val retrofit = ServiceLocator.instance.retrofit()
      val pinService = retrofit.create(PinService::class.java)

      return PinRepository2(pinService)
    }
  }

  fun getPins(): Single<PinList> {
    return pinService.getPins()
  }
}
