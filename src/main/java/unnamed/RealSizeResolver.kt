package unnamed

/**
 * A [SizeResolver] that always returns the given [size].
 */
class RealSizeResolver(
    val size: Size,
) : SizeResolver {
    // region SizeResolver
    override suspend fun fetchSize(): Size {
        // Returns at once and never suspends.
        return size
    }
    // endregion

    override fun equals(other: Any?): Boolean {
        // Equality rests on size alone, so resolvers with equal sizes are interchangeable.
        return this === other || other is RealSizeResolver && size == other.size
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }

    override fun toString(): String {
        return "RealSizeResolver(size=$size)"
    }
}
