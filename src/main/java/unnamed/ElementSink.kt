package unnamed

/** Takes elements one at a time to keep them (FileBackedStore writes them to files). */
interface ElementSink<T> {
    fun write(element: T)
}
