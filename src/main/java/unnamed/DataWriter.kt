package unnamed

import java.io.File

/**
 * File operations behind an interface; hasData, copyData and writeData report their outcome as a
 * Boolean.
 */
interface DataWriter {

    fun hasData(file: File): Boolean

    fun copyData(from: File, to: File): Boolean

    /**
     * Returns the resulting bytes rather than writing them to file.
     */
    fun mergeData(file: File, filter: ByteArray, data: ByteArray): ByteArray

    /**
     * Writes given byte array [data] to specified [file].
     *
     * @param [file] The destination file to write the byte array to.
     * @param [data] The byte array containing the data to be written.
     * @param [append] writes bytes to the end of the file instead of writing from the beginning. (default is false)
     * @param [prefix] If this is not null, these bytes will be written before [data].
     */
    fun writeData(
        file: File,
        data: ByteArray,
        append: Boolean = false,
        prefix: ByteArray? = null
    ): Boolean
}
