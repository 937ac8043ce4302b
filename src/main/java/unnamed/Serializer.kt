package unnamed

/** Turns a model into its serialized text, or null when it can't be written. */
interface Serializer<T : Any> {
    fun serialize(model: T): String?
}
