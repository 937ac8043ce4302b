package unnamed

import com.google.gson.annotations.SerializedName

/** A page of a topic's buzz (GET tidbit_lists) with where it stands among the pages. */
data class PageResponse(
    @SerializedName("tidbit_lists") val items: List<BuzzModel>,
    @SerializedName("pagination") val cursor: PageCursor?
)

/** Where a page of buzz stands. */
typealias PageCursor = Pagination
