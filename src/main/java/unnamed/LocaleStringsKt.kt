package unnamed

import android.icu.text.ListFormatter
import android.os.Build
import java.text.Collator
import java.util.Comparator
import java.util.Locale

/**
 * Compares a string with another one using locale-specific collation rules
 * at secondary strength, so differences in case are ignored.
 *
 * @param other string to compare with
 * @param locale optional locale (the default locale is used unless specified)
 * @return a negative number, zero or a positive number as this string sorts before, equal to or after [other]
 */
fun String.compareIgnoringAccents(other: String, locale: Locale = Locale.getDefault()): Int {
    // A fresh Collator is fetched per call. Secondary strength makes "a" and "A" compare as 0,
    // while "a" and "á" still differ.
    val collator = Collator.getInstance(locale)
    @Suppress("UnnecessaryVariable") val result = collator.apply {
        strength = Collator.SECONDARY
    }.compare(this, other)
    return result
}

/** The same comparison, of [first] with [second]. */
fun compareIgnoringAccents(first: String, second: String): Int = first.compareIgnoringAccents(second)

fun Collection<String>.joinWithLocale(locale: Locale = Locale.getDefault()): String {
    // ListFormatter is used only on API 26 and later. Older devices get a plain ", " join with no
    // locale-specific conjunction.
    return when {
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) -> ListFormatter.getInstance(locale).format(*toTypedArray())
        else -> joinToString()
    }
}

fun Collection<String>.sortLocaleAware(locale: Locale = Locale.getDefault()): Collection<String> {
    // Same secondary-strength rule, so case-only differences tie. sortedWith is stable, so tied
    // strings keep their input order.
    val collator = Collator.getInstance(locale).apply {
        strength = Collator.SECONDARY
    }
    return sortedWith(Comparator { string1: String, string2: String -> collator.compare(string1, string2) })
}

/** [items] joined as the locale lists them (see [joinWithLocale]). */
fun joinWithLocale(items: Collection<String>) = items.joinWithLocale()
