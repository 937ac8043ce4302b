package unnamed

/** What a CopyLinkView shows: the link and the colour of the strip behind it. */
data class CopyLinkModel(val text: String?, val linkBackgroundColor: Int)
