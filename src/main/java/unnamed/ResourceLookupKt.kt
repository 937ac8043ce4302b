package unnamed

/**
 * Converts a dp value to pixels through DensityUtils.
 */
fun lookup(dp: Int) = DensityUtils.dpToPx(dp)
