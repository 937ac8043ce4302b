package unnamed

/** A value holder whose state can be read and set (what [MutableValue] adds to its flow of values). */
interface StateObject

/** A value that others can observe (the other half of [MutableValue]). */
interface ObservableValue
