package unnamed

import java.util.regex.MatchResult
import java.util.regex.Matcher

/*
 * Internal utilities
 */

internal fun Matcher.matchEntireOrNull(sequence: CharSequence): RegexMatch? =
    if (matches())
        /**
         * Only a match of the whole input yields a result; partial or failed matches return null.
         */
        RegexMatchResultGroups(this, sequence)
    else
        null

/**
 * Returns the range of input indices matched by the group at [index].
 */
internal fun groupRange(result: MatchResult, index: Int): IntRange =
    result.start(index)..<result.end(index)

internal fun MatchResult.groupRangeAt(index: Int): IntRange = groupRange(this, index)

/**
 * Collects a set of regex flags to an [Int] bit set.
 */
internal fun Iterable<RegexOption>.combineToInt(): Int =
    fold(0) { bitset, f -> bitset or f.value }
