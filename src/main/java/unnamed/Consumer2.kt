package unnamed

/**
 * Takes one value: a row view takes the item it shows, an Rx subscriber the value or the error.
 */
interface Consumer2<T> : io.reactivex.functions.Consumer<T> {
    override fun accept(t: T)
}

typealias Consumer<T> = Consumer2<T>
