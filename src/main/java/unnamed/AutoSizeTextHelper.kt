package unnamed

/** The refer screen's name for the view styler, whose setUniform sizes a text to fit. */
typealias AutoSizeTextHelper = ViewStyler
