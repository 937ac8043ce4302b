package unnamed

import kotlin.reflect.KDeclarationContainer

/**
 * Adds a single member to [KDeclarationContainer]: the Java class behind the instance.
 */
internal interface ClassProvider : KDeclarationContainer {
    /**
     * The Java class this instance is based on.
     */
    fun getJavaClass(): Class<*>
}
