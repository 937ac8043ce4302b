package unnamed

/**
 * An immutable set of elements, each stored under its own key.
 */
interface ExecutionContext {
    /**
     * Returns the element mapped to the given [key], or `null` if there is no such an element in the context.
     */
    operator fun <E : ContextElement> get(key: ContextKey<E>): E?

    /**
     * Accumulates entries of this context starting with [initial] value and applying [operation]
     * from left to right to current accumulator value and each element of this context.
     */
    fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R

    /**
     * Returns a context containing elements from this context and elements from other [context].
     * The elements from this context with the same key as in the other one are dropped.
     */
    fun plus(context: ExecutionContext): ExecutionContext =
        if (context === EmptyExecutionContext) this else
            context.fold(this) { acc, element ->
                val removed = acc.minusKey(element.key)
                // When nothing else is left, the element stands alone without a wrapper.
                if (removed === EmptyExecutionContext) element else {
                    // keep the interceptor last in the combined context
                    val interceptor = removed[ExecutionInterceptor.Key]
                    if (interceptor == null) CombinedExecutionContext(
                        removed,
                        element
                    ) else {
                        // Example: acc [A, I] plus B gives left [A], then ((A, B), I).
                        val left = removed.minusKey(ExecutionInterceptor.Key)
                        if (left === EmptyExecutionContext) CombinedExecutionContext(
                            element,
                            interceptor
                        ) else CombinedExecutionContext(CombinedExecutionContext(left, element), interceptor)
                    }
                }
            }

    /**
     * Returns a context containing elements from this context, but without an element with
     * the specified [key].
     */
    fun minusKey(key: ContextKey<*>): ExecutionContext

    /**
     * A single element of an [ExecutionContext], which is itself a context holding only this element.
     */
    interface ContextElement : ExecutionContext {

        /**
         * A key of this context element.
         */
        val key: ContextKey<*>

        /**
         * Returns `this` if the key of this element is the one of the [key] or `null` otherwise.
         */
        override operator fun <E : ContextElement> get(key: ContextKey<E>): E? {
            // Key equality is what ties this element to E; a key shared by elements of different
            // types would make the cast fail on use.
            @Suppress("UNCHECKED_CAST")
            return if (this.key == key) this as E else null
        }

        /**
         * Accumulates entries of this element starting with [initial] value and applying [operation] from left to right.
         */
        override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R {
            // A single element folds exactly once, over itself.
            return operation(initial, this)
        }

        /**
         * Returns [EmptyExecutionContext] if the key of this element is the one of the [key] or this element otherwise.
         */
        override fun minusKey(key: ContextKey<*>): ExecutionContext {
            // Removing its own key yields EmptyExecutionContext, which plus checks by identity.
            return if (this.key == key) EmptyExecutionContext else this
        }
    }

    /**
     * Key for the elements of [ExecutionContext]. [E] is a type of element with this key.
     */
    interface ContextKey<E : ContextElement?>
}
