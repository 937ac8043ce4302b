package unnamed

/**
 * The company's pinned content as the nudge feed's banner card shows it (NudgeCardPinnedContentView):
 * its title, text and button, each shown when it has something to show; hidden without content.
 */
class PinnedContentModel(content: PinnedContent?) : ViewItem {
    private val pinned = content

    val title get() = pinned?.title.orEmpty()
    val content get() = pinned?.content.orEmpty()
    val buttonText get() = pinned?.buttonText.orEmpty()

    fun hasTitle() = title.isNotBlank()
    fun hasContent() = content.isNotBlank()
    fun hasButton() = buttonText.isNotBlank() && !pinned?.link.isNullOrBlank()
    val isVisible get() = hasTitle() || hasContent() || hasButton()

    override val viewType get() = 29
    override fun isSameItem(other: Any?) = other is PinnedContentModel
    override fun isSameContent(other: Any?) = other is PinnedContentModel && other.pinned == pinned
}

/** The names the feed and its presenter give it. */
typealias PinnedContentBanner = PinnedContentModel
typealias NudgeBanner = PinnedContentModel
