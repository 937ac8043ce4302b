/*
 * A DiffItem that also exposes a String label.
 */
package unnamed

interface LabeledItem : DiffItem {
    val label: String
}
