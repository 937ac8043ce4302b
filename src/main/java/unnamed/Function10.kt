/*
 * A marker type for functions that take nine parameters and return R.
 */
package unnamed

interface Function10<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : Function<R>
