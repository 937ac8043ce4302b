/*
 * A fetch result that carries a BufferedSource, its optional MIME type and its cache location.
 */
package unnamed

data class SourceResult(
    val source: BufferedSource,
    val mimeType: String?,
    val dataSource: CacheLocation
) : FetchResult()
