/*
 * Declares a Function with result R and type parameters P1 through P5, and no members.
 */
package unnamed

interface SixArgFunction<P1, P2, P3, P4, P5, R> : Function<R> {
}
