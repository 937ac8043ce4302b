package unnamed

import io.reactivex.Single

interface TidbitService {

    @ib1("tidbit_lists/topics")
    fun getTopics(): Single<BuzzTopicList>

    @ib1("tidbit_lists/search")
    fun search(@n83("search_term") searchTerm: String): Single<TidbitSearchResults>

    /**
     * topic may be null. page must always be given.
     */
    @ib1("tidbit_lists")
    fun getTidbitLists(@n83("topic_id") topic: Int?, @n83("page") page: Int): Single<PageResponse>

    @ib1("tidbit_lists/{id}")
    fun getTidbitList(@yt2("id") id: Long): Single<BuzzModel>
}
