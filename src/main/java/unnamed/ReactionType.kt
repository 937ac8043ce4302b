/*
 * Lists the reaction kinds All, Nudge and Spark in declaration order.
 */
package unnamed

enum class ReactionType {
    All,
    Nudge,
    Spark
}
