/*
 * Pairs a name with a workSpecId; it is not a data class, so equality is by reference.
 */
package unnamed

class WorkNameKey(val name: String, val workSpecId: String)
