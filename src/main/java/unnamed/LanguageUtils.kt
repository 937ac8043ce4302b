package unnamed

import java.util.Locale

// Constants

private val CHINESE_SIMPLIFIED = "zh-Hans"
private val CHINESE_TRADITIONAL = "zh-Hant"

// Public Properties and Methods

fun Set<SupportedLanguage>.findBestMatch(
    selected: SupportedLanguage,
    default: SupportedLanguage
): SupportedLanguage {
    // First try to find match for the preferred language code
    find { it == selected }?.let { return it }

    // Then try to find match for the language without the country code
    find { it.locale().language == selected.locale().language }?.let { return it }

    // Reached when no entry matches exactly or shares the language code.
    return default
}

/**
 * True when an entry equals the language or shares its language code, so any regional variant
 * counts.
 */
fun Set<SupportedLanguage>.containsLanguage(
    language: SupportedLanguage
): Boolean {
    // First try to find match for the language code
    val contains1 = find { it == language } != null

    // Then try to find match for the language without the country code
    val contains2 = find { it.locale().language == language.locale().language } != null

    return contains1 || contains2
}

/**
 * Returns the locale tag for this locale.
 *
 * For Chinese locales the script is checked first and then the country (Taiwan or China)
 * to decide between traditional and simplified.
 *
 * - Chinese Simplified: zh-Hans
 * - Chinese Traditional: zh-Hant
 *
 * @return The Chinese locale tag if one applies, otherwise the locale's toString()
 */
fun Locale.getChineseLocaleTag(): String {
    // Return simple toString() if locale language is not Chinese
    if (language != Locale.CHINESE.language) return toString()

    // Script is checked before country, so zh-Hans-TW yields the simplified tag; plain zh falls
    // through to toString().
    return when {
        // Return if explicitly Hant
        script.lowercase() == "hant" -> CHINESE_TRADITIONAL

        // Return if explicitly Hans
        script.lowercase() == "hans" -> CHINESE_SIMPLIFIED

        // Check if region is Taiwan and return the Traditional locale tag
        country == Locale.TAIWAN.country -> CHINESE_TRADITIONAL

        // Finally check if region is China and return the Simplified locale tag
        country == Locale.CHINA.country -> CHINESE_SIMPLIFIED

        // Default to the standard toString()
        else -> toString()
    }
}
