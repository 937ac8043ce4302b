/*
 * A diffable list item that also exposes a title string.
 */
package unnamed

interface TitledItem : DiffItem {
	val title: String
}
