package unnamed

import com.google.gson.annotations.SerializedName

/** A page of sparks: a session's sparks, or the comments on a spark. */
data class SparksPage(@SerializedName("sparks") val sparks: List<Spark>) {
    /** The spark detail's name for the page's sparks. */
    val data: List<Spark> get() = sparks
}

/** The sparks list's name for a page of sparks. */
typealias Spark2 = SparksPage
