package unnamed

/** The orders a session's sparks can be listed in; [value] is the server's name of each. */
enum class SparkSort(val value: String) {
    UNREAD("unread"),
    RECENT("recent"),
    POPULAR("popular"),
    COMMENTS("comments"),
    MINE("mine"),
    TEAM("team")
}

