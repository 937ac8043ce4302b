package unnamed

import java.io.File

/** A file or directory that could not be read or listed. */
class NamedFile(file: File, other: File? = null, reason: String? = null) : FileOperationException(file, other, reason)
