/*
 * Parses and builds the comma-separated image string carried by a chat message, where position 0
 * is the full image and position 1 the thumbnail. format writes the full URL, the thumbnail URL
 * and a width/height part. parse reads back only the first two parts, and equality and hashing use
 * just those two URLs.
 */
package unnamed

/**
 * A utility class for dealing with chat image urls.  Depending on the
 * workflow, this will either be a single URL representing a full chat image, or both a thumbnail and full
 * image URL, comma-separated.
 */
class ChatImageUrls(
    val thumbnailImageUrl: String? = null,
    val fullImageUrl: String? = null
) {

    val preview: String? get() = thumbnailImageUrl
    val original: String? get() = fullImageUrl

    companion object {
        fun fromPayload(messageImageUrls: String?): ChatImageUrls = parse(messageImageUrls)

        fun parse(messageImageUrls: String?): ChatImageUrls {
            // Null input leaves both URLs null. "a.jpg" gives full "a.jpg" and no thumbnail, and
            // "a,b,W10&H20" gives full "a" and thumbnail "b", with the size part ignored.
            val splitMessageImageUrls = messageImageUrls?.split(",")
            return ChatImageUrls(
                thumbnailImageUrl = if (splitMessageImageUrls != null && 1 < splitMessageImageUrls.size)
                    splitMessageImageUrls[1]
                else
                    null,
                fullImageUrl = if (splitMessageImageUrls != null && splitMessageImageUrls.size > 0)
                    splitMessageImageUrls[0]
                else
                    null
            )
        }

        fun format(
            fullImageUrl: String,
            thumbnailImageUrl: String,
            imageWidth: Int,
            imageHeight: Int): String {
            // For example, ("f", "t", 10, 20) yields "f,t,W10&H20", which is full first and
            // thumbnail second, the same order parse expects.
            return "$fullImageUrl,$thumbnailImageUrl,W${imageWidth}&H$imageHeight"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatImageUrls) return false

        if (thumbnailImageUrl != other.thumbnailImageUrl) return false
        if (fullImageUrl != other.fullImageUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = thumbnailImageUrl.hashCode()
        result = 31 * result + fullImageUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatThreadMessageImages(" +
                "thumbnailImageUrl=$thumbnailImageUrl, " +
                "fullImageUrl=$fullImageUrl)"
    }
}
