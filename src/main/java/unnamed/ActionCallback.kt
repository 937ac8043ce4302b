/*
 * Callback pair notified when something is shown and when it is hidden.
 */
package unnamed

interface ActionCallback {
    fun onShown()
    fun onHidden()
}
