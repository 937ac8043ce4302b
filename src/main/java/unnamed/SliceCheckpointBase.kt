package unnamed

/** Where the extraction of a sliced file stands: the file, its offset, the bytes left and the last chunk done. */
abstract class SliceCheckpointBase {
    abstract fun getFileExtractionStatus(): Int
    abstract fun getFilePath(): String?
    abstract fun getFileOffset(): Long
    abstract fun getRemainingBytes(): Long
    abstract fun getPreviousChunk(): Int
}
