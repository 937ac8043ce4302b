package unnamed

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The company's quick links, a page at a time, with how many the More tab shows.
 */
interface QuickLinksService {
    @GET("quick_links")
    fun getQuickLinks(@Query("page") page: Int): Single<PaginatedQuickLinksResponse>
}
