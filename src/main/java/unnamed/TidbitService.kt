/*
 * Declares the Retrofit calls for tidbit topics, search, paged tidbit lists and a single list by
 * id.
 */
package unnamed

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TidbitService {

    @GET("tidbit_lists/topics")
    fun getTopics(): Single<BuzzTopicList>

    @GET("tidbit_lists/search")
    fun search(@Query("search_term") searchTerm: String): Single<TidbitSearchResults>

    /**
     * Retrofit omits the topic_id query when topic is null.
     */
    @GET("tidbit_lists")
    fun getTidbitLists(@Query("topic_id") topic: Int?, @Query("page") page: Int): Single<PageResponse>

    @GET("tidbit_lists/{id}")
    fun getTidbitList(@Path("id") id: Long): Single<BuzzModel>
}

// The other names that the buzz loaders call these endpoints by.
fun TidbitService.searchTidbits(searchTerm: String) = search(searchTerm)
/**
 * Both extensions only forward to the interface methods with the same arguments.
 */
fun TidbitService.getTidbits(topic: Int?, page: Int) = getTidbitLists(topic, page)
