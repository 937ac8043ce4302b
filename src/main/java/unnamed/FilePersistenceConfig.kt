/*
 * Groups file persistence limits; the defaults give 4 MiB batches, 512 KiB items, an 18-hour
 * old-file threshold and 512 MiB of disk.
 */
package unnamed

/**
 * Configuration for file persistence.
 */
data class FilePersistenceConfig(
    val recentDelayMs: Long = 5000L,
    val maxBatchSize: Long = 4L * 1024 * 1024,
    val maxItemSize: Long = 512L * 1024,
    val maxItemsPerBatch: Int = 500,
    val oldFileThreshold: Long = 18L * 60L * 60L * 1000L,
    val maxDiskSpace: Long = 512L * 1024 * 1024
) {
    companion object
}
