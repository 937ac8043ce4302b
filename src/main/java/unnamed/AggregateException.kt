package unnamed

/** A batch of API calls of which some failed: [results] holds each call's result; the message names the failed ones. */
class AggregateException(val results: ResultMap) :
    Exception(results.filterValues { (it as? ApiResult)?.isSuccess() == false }.keys.joinToString(prefix = "failed: ") { it.api })
