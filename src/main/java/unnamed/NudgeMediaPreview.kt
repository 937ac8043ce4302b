package unnamed

/**
 * The media of a nudge card (MediaPreviewView): its banner image, else the file's own preview when
 * the file is an image; the file's kind is what the prompt over it names (play, view, visit).
 * Hidden when the nudge has neither.
 */
data class NudgeMediaPreview(private val banner: NudgeMedia?, private val file: NudgeMedia?) : MediaItemSummary {
    override val count: Int? get() = null
    override val details get() = file?.mediaCategoryType ?: MediaCategoryType.NONE
    override val isComplete2 get() = banner == null && file == null
    override val title get() = (file ?: banner)?.link.orEmpty()
    override val owner: ImageSource
        get() = listOfNotNull(banner, file).firstOrNull { it.mediaCategoryType == MediaCategoryType.IMAGE }
            .let { ImageSource.create(it?.link) }
}

typealias MediaPreviewViewModel = NudgeMediaPreview
