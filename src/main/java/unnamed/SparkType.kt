package unnamed

/** Whether a spark was posted in its session (ORIGINAL) or as a comment on another spark. */
enum class SparkType {
    ORIGINAL,
    COMMENT
}

/** The spark cell's name for a spark's type. */
typealias ViewableType = SparkType
