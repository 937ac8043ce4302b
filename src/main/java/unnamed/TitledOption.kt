/*
 * A list item with a title, a subtitle and an enabled flag.
 */
package unnamed

interface TitledOption : ViewItem {
    val title: String
    val subtitle: String
    val isEnabled: Boolean
}
