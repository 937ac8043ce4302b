/*
 * Read-only properties that describe one language choice.
 */
package unnamed

interface LanguageOption {

    val code: String

    val type: ImageSource2

    val description: String

    val isSelected: Boolean

    val name: String

    val tag: String
}
