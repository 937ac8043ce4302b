/*
 * Lists five operation kinds as enum constants, in declaration order.
 */
package unnamed

enum class OperationType {
    VIEW,
    ACTION,
    RESOURCE,
    ERROR,
    LONG_TASK
}
