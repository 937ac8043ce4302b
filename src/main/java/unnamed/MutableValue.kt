package unnamed

/**
 * Holds a single value that can be read and replaced.
 */
interface MutableValue<T> : TypedObserver<T>, StateObject, ObservableValue {
    /**
     * The current value.
     */
    var value: T
}
