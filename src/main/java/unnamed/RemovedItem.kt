/*
 * Wraps an item to mark it as removed, printing it as Removed[item].
 */
package unnamed

class RemovedItem(val item: Item) {
    override fun toString(): String {
        return "Removed[$item]"
    }
}
