/*
 * Exposes a resource handle together with a call that releases the resource.
 */
package unnamed

interface ScopedResource {
    fun getHandle(): ResourceHandle

    fun release()
}
