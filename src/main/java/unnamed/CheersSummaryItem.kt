package unnamed

/** A pin that a user of a cheers insight sent or received, with how many times. */
typealias CheersSummaryItem = CheersUserData
