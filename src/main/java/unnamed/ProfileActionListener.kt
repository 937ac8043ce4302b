/*
 * A BaseListener callback that is handed a JobWithCancellation as a profile action.
 */
package unnamed

interface ProfileActionListener : BaseListener {
    fun onProfileAction(action: JobWithCancellation)
}
