/*
 * Declares read-only task fields for id, title, display name, assignment, reminder, completion and
 * verification settings, extending DiffItem.
 */
package unnamed

interface TaskSummary : DiffItem {
    val id: Int
    val title: String
    val displayName: String
    val isAssignedToCurrentUser: Boolean
    val reminder: ImageSource?
    val isCompleted: Boolean
    val verificationSettings: CountDisplayMode
}
