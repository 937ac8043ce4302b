/*
 * Shape of a list item that pairs an icon and a title with a count.
 */
package unnamed

interface LabelledCount : ViewItem {
    val icon: ImageSource2
    val count: Int
    val title: String

}
