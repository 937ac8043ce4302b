/*
 * Wraps a HolderDelegate, which JvmField exposes as a public field.
 */
package unnamed

class Holder(@JvmField val delegate: HolderDelegate)
