package unnamed

import java.io.File

/** The message of a [FileOperationException]: the file, the other file if any, and the reason. */
object FileOperationMessages {
    fun buildMessage(file: File, other: File?, reason: String?): String = buildString {
        append(file)
        if (other != null) append(" -> ").append(other)
        if (reason != null) append(": ").append(reason)
    }
}
