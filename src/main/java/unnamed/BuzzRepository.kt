/*
 * Wraps a TidbitService fetched from the ServiceLocator and returns its topics request as a Call;
 * toSingle simply delegates to observeBuzzItems.
 */
package unnamed

class BuzzRepository(private val buzzService: TidbitService) {

    companion object {
        fun create(): BuzzRepository {
            val tidbitService = ServiceLocator.instance()
                .get(TidbitService::class.java)
            return BuzzRepository(tidbitService)
        }

        /** A new repository, whose [toSingle] is the topics request. */
        fun observeBuzzItems() = create()
    }

    fun observeBuzzItems(): Call<BuzzTopicList> {
        return buzzService.getTopics()
    }

    fun toSingle() = observeBuzzItems()
}
