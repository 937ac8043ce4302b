package unnamed

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Both values go into the query string, for example contacts?page=2; Retrofit URL-encodes
 * searchTerm.
 */
interface ContactApi {

    /**
     * Gets contacts page with list of user contacts.
     */
    @GET("contacts")
    fun getContacts(@Query("page") pageNumber: Int): Single<ContactPage>

    /**
     * Searches for contacts using a search term
     */
    @GET("contacts/search")
    fun searchContacts(@Query("search_term") searchTerm: String): Single<ContactSearchResult>
}
