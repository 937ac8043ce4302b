/*
 * A functional interface that maps a resource to a value of the same type.
 */
package unnamed

fun interface Transform<DataType> {
    fun apply(resource: DataType): DataType
}
