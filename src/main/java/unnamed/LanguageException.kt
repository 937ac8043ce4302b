/*
 * Unchecked exception with no message or cause, open for subclassing.
 */
package unnamed

open class LanguageException : RuntimeException()
