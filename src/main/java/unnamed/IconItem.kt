/*
 * A list item that can be diffed and exposes an integer id, a name and an icon image.
 */
package unnamed

interface IconItem: DiffItem {
    val id: Int
    val name: String
    val icon: ImageSource
}
