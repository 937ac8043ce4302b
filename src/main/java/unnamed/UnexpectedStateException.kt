/*
 * Unchecked exception that carries no message and no cause.
 */
package unnamed

class UnexpectedStateException : RuntimeException()
