package unnamed

/** A value for each API ([ResultKey]) of a batch of calls, in the order they came. */
class ResultMap : LinkedHashMap<ResultKey, Any?>()
