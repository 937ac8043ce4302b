/*
 * Pairs a tag string with a work spec id, and only code in the same module can construct it.
 */
package unnamed

class WorkSpecTag internal constructor(
    val tag: String,

    val workSpecId: String)
