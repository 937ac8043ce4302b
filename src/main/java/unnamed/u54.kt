package unnamed

/**
 * Resolves a [t54].
 */
interface u54 {

    /**
     * Gather the size.
     */
    suspend fun c(): t54

    /**
     * a adapts a size known up front to u54 through gf3.
     */
    companion object {

        /**
         * Gets a [u54] for the [size].
         */
        fun a(size: t54): u54 = gf3(size)
    }
}
