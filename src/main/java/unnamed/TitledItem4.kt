/*
 * Something with a title and a description, both non-null strings.
 */
package unnamed

interface TitledItem4 {
    val title: String
    val description: String
}
