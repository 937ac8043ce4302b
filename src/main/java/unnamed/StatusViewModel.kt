package unnamed

/**
 * A row telling the user a status (an error, say): its status code is its view type, and rows
 * showing the same status need no rebinding.
 */
interface StatusViewModel : ViewItem {
    val title: String?
    val message: String?
    val statusCode: Int

    fun isSameStatus(other: Any?): Boolean

    override val viewType: Int get() = statusCode
    override fun isSameContent(other: Any?): Boolean = isSameStatus(other)
}
