/*
 * Exposes a java.util.regex Matcher's groups as Kotlin lists that read the matcher live, so their
 * contents follow any later reset or find. Index 0 is the whole match, and the size is groupCount
 * plus one.
 */
package unnamed

import java.util.regex.MatchResult
import java.util.regex.Matcher

class RegexMatchResultGroups(private val matcher: Matcher, private val input: CharSequence) : MatchResultGroups {

    private val groupCollection: ItemCollection<MatchGroup?>

    private val matchResult: MatchResult
        get() = matcher

    private var groupValuesCache: List<String>? = null

    /**
     * The list object is built once, but each size and get call queries the matcher at that
     * moment. An unmatched optional group reads as an empty string: pattern (a)(b)? on "a" gives
     * ["a", "a", ""].
     */
    override val groupValues: List<String>
        get() {
            if (groupValuesCache == null) {
                groupValuesCache = object : AbstractList<String>() {

                    override val size: Int
                        get() = matchResult.groupCount() + 1

                    override fun get(index: Int): String {
                        return matchResult.group(index) ?: ""
                    }

                    override fun contains(element: String): Boolean {
                        return super.contains(element)
                    }
                }
            }
            return groupValuesCache!!
        }

    init {
        groupCollection = object : AbstractCollection<MatchGroup?>(), ItemCollection<MatchGroup?> {

            // Group 0 always exists, so the collection is never empty.
            override fun isEmpty(): Boolean = false

            override val size: Int get()  {
                return matchResult.groupCount() + 1
            }

            operator fun get(index: Int) : MatchGroup?  {
                val range = matchResult.groupRangeAt(index)
                // A negative range start is treated as a group that took no part in the match, so
                // null is returned.
                if (range.start >= 0) {
                    val value = matchResult.group(index)
                    return MatchGroup(value, range)
                } else {
                    return null
                }
            }

            override fun iterator(): Iterator<MatchGroup?> {
                return indices.asSequence().map { this[it] }.iterator()
            }

            override fun contains(element: MatchGroup?): Boolean = super.contains(element)
        }
    }
}
