package unnamed

/** The result of an operation, as a [ResultListener2] receives it. */
interface OperationResult
