package unnamed

internal interface CollectableFlow<T> : u51<T> {
    /**
     * Declared without a body here, so every implementer must provide it.
     */
    override suspend fun a(collector: v51<T>)
}
