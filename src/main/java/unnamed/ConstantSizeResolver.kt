package unnamed

/**
 * Implementation of [SizeResolver] where [isSizeAllowed]
 * will always return [enabled].
 */
class ConstantSizeResolver(
    val enabled: Boolean,
) : SizeResolver() {

    /**
     * Size and sizeOption are ignored, so every call returns enabled.
     */
    override fun isSizeAllowed(
        size: Size,
        sizeOption: SizeOption?,
    ): Boolean = enabled
}
