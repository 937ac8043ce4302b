/*
 * Fetches pages of sparks for one owner through SparkService and returns the service's Call.
 */
package unnamed

class SparkRepository(
    private val sparkService: SparkService,
    private val ownerId: Long
) {

    fun fetchSparks(
        page: Int,
        pageSize: Int,
        sort: SparkSort
    ): Call<Spark2> {
        // The service takes pageSize before page, the reverse of this method's parameters, and
        // takes the sort as its value.
        return sparkService.getSparks(ownerId, pageSize, page, sort.value)
    }

    companion object Factory {

        fun create(ownerId: Long): SparkRepository {
            val sparkService = ServiceLocator.instance().get(SparkService::class.java)
            return SparkRepository(sparkService, ownerId)
        }
    }
}
