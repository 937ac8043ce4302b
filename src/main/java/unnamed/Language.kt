package unnamed

import java.util.Locale

/** A language the app can show text in. */
data class Language(private val locale: Locale) {

    fun locale(): Locale = locale

    /** Its language tag, such as "en" or "fr-CA". */
    val code: String get() = locale.toLanguageTag()

    /** Its name in itself, as a language picker lists it ("English", "Español"). */
    override fun toString(): String = locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }

    companion object {
        /** The language of a code such as "en" or "fr-CA"; a missing code gives [defaultLocale]. */
        @JvmStatic
        @JvmOverloads
        fun fromCode(code: String?, defaultLocale: Locale = Locale.ENGLISH): Language =
            Language(if (code.isNullOrBlank()) defaultLocale else Locale.forLanguageTag(code.replace('_', '-')))
    }
}

typealias SupportedLanguage = Language

object LanguageUtils {
    /** The entry of [languages] that best matches [selected], else [default]. */
    @JvmStatic
    fun findBestMatch(languages: Set<Language>, selected: Language, default: Language): Language =
        languages.findBestMatch(selected, default)
}
