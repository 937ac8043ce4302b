package unnamed

interface TidbitService {

    @ib1("tidbit_lists/topics")
    fun getTopics(): n44<BuzzTopicList>

    @ib1("tidbit_lists/search")
    fun search(@n83("search_term") searchTerm: String): n44<TidbitSearchResults>

    /**
     * topic may be null. page must always be given.
     */
    @ib1("tidbit_lists")
    fun getTidbitLists(@n83("topic_id") topic: Int?, @n83("page") page: Int): n44<PageResponse>

    @ib1("tidbit_lists/{id}")
    fun getTidbitList(@yt2("id") id: Long): n44<BuzzModel>
}
