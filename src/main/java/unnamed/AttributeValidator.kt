/*
 * Declares validation of an attribute map and sanitizing of single values and name lists.
 */
package unnamed

interface AttributeValidator {
    fun validateAttributes(attrs: Map<String, Any?>, prefix: String? = null, suffix: String? = null): Map<String, Any?>?
    fun sanitizeValue(value: Any?): Any?
    fun sanitizeNames(names: List<String>): List<String>
}
