package unnamed

class PinRepository(
    private val pinService: PinApi,
    private var pinnedPosition: Int
) {

    /**
     * Every call sends the position given at creation; no method here changes it.
     */
    fun getPins(): Call<PinsPageResponse> {
        return pinService.getReceivedPinsPage(pinnedPosition = pinnedPosition)
    }

    companion object {

        fun create(pinnedPosition: Int): PinRepository {
            return PinRepository(
                pinService = ServiceLocator.instance.container().get(PinApi::class.java),
                pinnedPosition = pinnedPosition
            )
        }
    }

}
