package unnamed

import java.io.File

/**
 * Files are supplied either by index or by picking from a set. Only getFileFromSet may return
 * null.
 */
interface CacheFiles {
    /**
     * @return The directory where files can be saved.
     */
    val cacheDirectory: File

    /**
     * Get a file by its index.
     * @param uriIndex The index of the file to retrieve.
     * @return The file at the given index.
     */
    fun getFileAt(uriIndex: Int): File

    /**
     * Get a file from a set of files.
     * @param uris The set of files.
     * @return The file picked from the set.
     */
    fun getFileFromSet(uris: Set<out File>): File?
}
