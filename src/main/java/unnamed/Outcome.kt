package unnamed

/** What a [TransferController] transfers: the source it is set to and opens. */
interface Outcome
