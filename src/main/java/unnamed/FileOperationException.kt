package unnamed

import java.io.File
import java.io.IOException

/**
 * Stores an attributes of failed file operation.
 */
open class FileOperationException(
    val file: File,
    val otherFile: File?,
    val reason: String?) : IOException(FileOperationMessages.buildMessage(file, otherFile, reason)) {
}
