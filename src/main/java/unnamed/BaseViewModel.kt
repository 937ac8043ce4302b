/*
 * Sealed base type for row content; its subclasses form a closed set.
 */
package unnamed

sealed class BaseViewModel : RowContent
