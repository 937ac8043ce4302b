package unnamed

/**
 * Which text of a spark a cell shows: the translation into the user's language, the text as it
 * was written, or the text alone when the company has no translations.
 */
enum class TranslationDisplayMode {
    DISPLAY_TRANSLATION,
    DISPLAY_ORIGINAL,
    FEATURE_DISABLED;

    fun displayMode(): TranslationDisplayMode = this

    /** The other text: a translation shown becomes the original, and back. */
    fun toggled(): TranslationDisplayMode = when (this) {
        DISPLAY_TRANSLATION -> DISPLAY_ORIGINAL
        DISPLAY_ORIGINAL -> DISPLAY_TRANSLATION
        FEATURE_DISABLED -> FEATURE_DISABLED
    }
}

/** The spark cell's name for the translation shown. */
typealias TranslationState = TranslationDisplayMode
