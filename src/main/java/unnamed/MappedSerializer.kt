/*
 * Serializes a model by transforming it first and then delegating; a null transform result returns
 * null without calling the serializer.
 */
package unnamed

class MappedSerializer<T : Any>(
    private val eventMapper: Transform<T>,
    private val serializer: Serializer<T>
) : Serializer<T> {

    override fun serialize(model: T): String? {
        return eventMapper.apply(model)?.let { runtimeModel ->
            serializer.serialize(runtimeModel)
        }
    }
}
