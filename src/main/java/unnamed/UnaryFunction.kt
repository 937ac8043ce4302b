/*
 * A function type that can be called with one argument of P and returns R.
 */
package unnamed

interface UnaryFunction<P, R> : Function<R> {

    operator fun invoke(p1: P): R
}
