/*
 * An abstract base that stores a fixed arity, passes an optional completion to its superclass, and
 * chooses its string form based on whether a completion is present.
 */
package unnamed

internal abstract class rg4
public constructor(
    public override val arity: Int,
    completion: fe0<Any?>?
) : he0(completion), cb1<Any?> {
    public constructor(arity: Int) : this(arity, null)

    override fun toString(): String =
        if (completion == null)
            // With no completion, the text is the result of lh3.g on this object; otherwise the
            // superclass's toString is used.
            lh3.g(this) // for lambda
        else
            super.toString() // for continuation
}
