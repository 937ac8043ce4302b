package unnamed

/**
 * Read and write access to integer settings.
 */
interface IntSettingsAccessor {
    /**
     * No ranges are declared, so implementations decide how negative values are treated.
     */
    var count: Int

    var offset: Int

    var limit: Int

    var mode: Int
}
