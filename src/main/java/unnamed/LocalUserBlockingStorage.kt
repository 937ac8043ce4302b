/*
 * Holds a map from string keys to sets of UserId, empty by default.
 */
package unnamed

internal data class LocalUserBlockingStorage(val entries: Map<String, Set<UserId>> = mutableMapOf())
