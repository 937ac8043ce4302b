package unnamed

/**
 * Loads data from the server.
 *
 * @property pinService - An accessor for the pin service
 */
class PinLoader(
    private val pinService: PinApi,
    private val pinId: Int,
) {

    companion object {

        // Creates a loader for the specified pin
        fun create(pinId: Int): PinLoader {

            // The service is looked up through the shared locator on every create call.
            val apiService = ServiceLocator.instance
                .serviceFactory()
                .create(PinApi::class.java)

            return PinLoader(apiService, pinId)
        }

        fun forUser(userId: Int) = create(userId)
    }

    /**
     * Load a pin summary from the pin web service.
     */
    fun loadPin(): Call<PinSummaryResponse> {
        // Each call builds a new request for the pinId fixed at construction.
        return pinService.getPinSummary(pinId)
    }

    fun load() = loadPin()
}
