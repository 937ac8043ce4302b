package unnamed

/**
 * Abstract base class for context elements implementing the element-specific [key].
 */
public abstract class u(
    public final override val key: te0.c<*>
) : te0.b
