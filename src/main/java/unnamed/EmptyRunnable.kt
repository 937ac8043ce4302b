/*
 * A Runnable whose run returns at once without doing anything.
 */
package unnamed

class EmptyRunnable : Runnable {
    override fun run() {
    }
}
