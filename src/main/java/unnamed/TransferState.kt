package unnamed

/** The state of the transfer that a [TransferController] runs. */
interface TransferState
