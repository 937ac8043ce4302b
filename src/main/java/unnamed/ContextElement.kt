package unnamed

internal object ContextElement : te0.b, te0.c<ContextElement> {
    /**
     * The object serves as its own key.
     */
    override val key: te0.c<*> get() = this
}
