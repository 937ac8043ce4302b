/*
 * Maps a string id to a Long or null, and takes a Preference listener.
 */
package unnamed

interface LongLookup {
    fun lookupId(id: String): Long?
    fun setListener(listener: Preference)
}
