/*
 * Passes total to DensityUtils.dpToPx and returns its result.
 */
package unnamed

fun lookup(total: Int) = DensityUtils.dpToPx(total)
