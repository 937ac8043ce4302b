package unnamed

/** The result of a regex match: the text of each group. */
interface MatchResultGroups {
    val groupValues: List<String>
}

typealias RegexMatch = MatchResultGroups
