package unnamed

/** The configuration that a [ResultProvider2] gives with its score. */
interface ResultConfig
