/*
 * One-method callback receiving a TaskSummary, plus another name for it.
 */
package unnamed

interface UpdateListener {
    fun onUpdate(info: TaskSummary)
}

typealias OnUpdateListener = UpdateListener
