/*
 * Callbacks for appearing and disappearing; implementers must supply both.
 */
package unnamed

interface LifecycleListener {
    fun onAppear()
    fun onDisappear()
}
