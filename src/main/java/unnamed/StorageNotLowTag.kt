package unnamed

/**
 * Holder for the log TAG of the storage-not-low tracker.
 */
object StorageNotLowTag {
    /**
     * JvmField exposes TAG to Java as a plain static field, with no getter.
     */
    @JvmField
    val TAG: String = LogTags.tagWithPrefix("StorageNotLowTracker")
}
