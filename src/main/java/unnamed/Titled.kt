package unnamed

/**
 * view representation of an item with a [header], [body], and nullable [link].
 */
interface Titled : ViewItem {
    val header: String
    /**
     * Only link may be null; header and body are always supplied.
     */
    val link: ImageSource?
    val body: String
}
