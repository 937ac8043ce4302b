package unnamed

/**
 * A row view that shows the model bound to it.
 */
interface ViewModelConsumer<T> {
    fun accept(viewModel: T)
}

typealias ViewableConsumer<T> = ViewModelConsumer<T>
