package unnamed

/**
 * The modes for count display.
 */
enum class CountDisplayMode {
    NONE,
    COUNT,
    STAR
}
