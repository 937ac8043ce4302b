package unnamed

import android.net.Uri

/** A [Mapper] that says which inputs it maps. */
interface Mapper2<T, V> : Mapper<T, V> {
    fun canHandle(data: T): Boolean
}

/** The first segment of this URI's path, if it has one. */
fun Uri.firstPathSegment(): String? = pathSegments.firstOrNull()
