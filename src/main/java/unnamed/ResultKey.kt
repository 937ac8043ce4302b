package unnamed

/** Names the API that a result belongs to, as the key of a [ResultMap]. */
data class ResultKey(val api: String)
