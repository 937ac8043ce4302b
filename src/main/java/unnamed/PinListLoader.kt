package unnamed

import io.reactivex.Single

class PinListLoader(
    private val pinService: PinApi,
    private val limit: Int,
    offset: Int
) {

    /**
     * The offset of rows to retrieve. This property is dynamic and can be updated for subsequent
     * requests.
     */
    var offset = offset

    fun fetchPins(): Single<PinPage> {
        // Reads offset at call time, so changing offset between calls moves through pages while
        // limit stays fixed.
        return pinService.getReceivedPins(limit, offset)
    }

    companion object {

        /**
         * Create an instance of the [PinListLoader]
         */
        fun create(limit: Int, offset: Int): PinListLoader {
            return ServiceLocator.instance.registry().get(PinApi::class.java).let {
                PinListLoader(it, limit, offset)
            }
        }
    }

}
