package unnamed

import com.google.gson.annotations.SerializedName

/** The buzz that a search term finds (GET tidbit_lists/search). */
data class BuzzSearchResponse(
    @SerializedName("tidbit_lists") val buzzes: List<BuzzModel>
)

typealias BuzzSearchResult = BuzzSearchResponse
typealias TidbitSearchResults = BuzzSearchResponse
