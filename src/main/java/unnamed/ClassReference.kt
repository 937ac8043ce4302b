/*
 * Wraps a Java class as a ClassProvider for use without Kotlin reflection: listing members throws,
 * and equality, hashing and text come from the Java class alone, so two references that differ
 * only in moduleName are equal.
 */
package unnamed

import kotlin.reflect.KCallable

class ClassReference(private val jClass: Class<*>, private val moduleName: String) :
    ClassProvider {
    /** Kotlin reflection is not available here: no members to list. */
    override val members: Collection<KCallable<*>>
        get() = throw UnsupportedOperationException("Kotlin reflection is not available")

    override fun getJavaClass(): Class<*> {
        return jClass
    }

    override fun equals(other: Any?): Boolean {
        return other is ClassReference && getJavaClass() == other.getJavaClass()
    }

    override fun hashCode(): Int {
        return getJavaClass().hashCode()
    }

    override fun toString(): String {
        return "${getJavaClass()} (Kotlin reflection is not available)"
    }
}
