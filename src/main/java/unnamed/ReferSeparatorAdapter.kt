package unnamed

/** The refer screen's name for the divider row delegate. */
typealias ReferSeparatorAdapter = HorizontalDividerAdapter
